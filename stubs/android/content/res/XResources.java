package android.content.res;

import de.robv.android.xposed.callbacks.XC_LayoutInflated;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the hooking framework's resources of a hooked app (a host, not rebuilt). It keeps
 * the replacements and layout callbacks that a module registers, by "package:type/name", so that
 * whoever plays the framework can find and fire them. The hooked app is absent, so each of its
 * names gets a stable id of its own.
 */
public class XResources {

    public final Map<String, Object> replacements = new HashMap<>();
    public final Map<String, XC_LayoutInflated> layoutHooks = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    public void setReplacement(String pkg, String type, String name, Object replacement) {
        replacements.put(pkg + ":" + type + "/" + name, replacement);
    }

    public void hookLayout(String pkg, String type, String name, XC_LayoutInflated callback) {
        layoutHooks.put(pkg + ":" + type + "/" + name, callback);
    }

    public int getIdentifier(String name, String defType, String defPackage) {
        // Unknown names get new ids here; Android's getIdentifier returns 0.
        return ids.computeIfAbsent(defPackage + ":" + defType + "/" + name, key -> 0x7f010001 + ids.size());
    }
}
