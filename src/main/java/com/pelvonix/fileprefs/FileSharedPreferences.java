package com.pelvonix.fileprefs;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads another package's shared preferences file straight from disk, for a process that has no
 * Context of that package, such as a module loaded into another app.
 */
public class FileSharedPreferences {

    private final File file;
    /**
     * reload replaces this map as a whole and never changes it in place.
     */
    private Map<String, Object> values = new HashMap<>();

    public FileSharedPreferences(String packageName, String prefName) {
        file = prefsFile(packageName, prefName);
    }

    /**
     * Reads the file as last written. A missing or unreadable file leaves every key at its default.
     */
    public void reload() {
        // Built separately and swapped in at the end. After a failure the result is empty, not the
        // previous values and not a partial mix.
        Map<String, Object> read = new HashMap<>();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags matter. The root tag matches no case below, so it is skipped.
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getAttributeValue(null, "name");
                String value = parser.getAttributeValue(null, "value");
                // Other tags are ignored, so their keys read as missing and the getters return the
                // default.
                switch (parser.getName()) {
                    // A value that is not a number throws here. The catch then drops the whole
                    // file, not just this key.
                    case "int": read.put(name, Integer.parseInt(value)); break;
                    case "boolean": read.put(name, Boolean.parseBoolean(value)); break;
                    // A string's value is its text, not an attribute. nextText reads it and moves
                    // to the end tag.
                    case "string": read.put(name, parser.nextText()); break;
                }
            }
        } catch (Exception e) {
            // Any failure, a missing file included, leaves no keys, so every getter returns its
            // default.
            read.clear();
        }
        values = read;
    }

    public int getInt(String key, int defValue) {
        Object value = values.get(key);
        // A key stored with another type also gives the default. For example, getInt on a boolean
        // key returns defValue, not a cast error.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    /**
     * Lets other apps read the file, and enter the two folders above it.
     */
    public static void makeWorldReadable(String packageName, String prefName) {
        File prefs = prefsFile(packageName, prefName);
        // ownerOnly false gives read access to others as well as the owner.
        prefs.setReadable(true, false);
        File sharedPrefs = prefs.getParentFile();
        // Others need execute on both shared_prefs and the package folder to reach the file by
        // path. Read lets them list these folders.
        for (File dir : new File[]{sharedPrefs, sharedPrefs.getParentFile()}) {
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
    }

    /**
     * The file that getSharedPreferences(prefName) writes in the package's data folder. That folder
     * is taken from what the running system knows of the package, and is
     * <data>/data/<package> where it cannot tell (a hooked app before its Application exists).
     */
    private static File prefsFile(String packageName, String prefName) {
        File dataDir;
        try {
            // The hidden ActivityThread gives the process's Application without a Context
            // argument. If it returns null, or the package is unknown, the exception goes to the
            // catch.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            dataDir = new File(app.getPackageManager().getApplicationInfo(packageName, 0).dataDir);
        } catch (Exception e) {
            // Example: with the data directory /data, this is /data/data/<packageName>.
            dataDir = new File(Environment.getDataDirectory(), "data/" + packageName);
        }
        // Example: "user_settings" gives <dataDir>/shared_prefs/user_settings.xml.
        return new File(dataDir, "shared_prefs/" + prefName + ".xml");
    }
}
