package de.robv.android.xposed.callbacks;

/** Stand-in for the hooking framework's API (a host, not rebuilt): what it tells a module of an app being loaded. */
public final class XC_LoadPackage {

    private XC_LoadPackage() {
    }

    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
