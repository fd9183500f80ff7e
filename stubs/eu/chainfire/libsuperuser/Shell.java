package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Working replacement for the root shell library, written from this app's calls: SU.available()
 * asks a device's su, where Android keeps it, who it runs as.
 */
public class Shell {

    public static class SU {

        private static final String[] PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sbin/su", "/vendor/bin/su"};

        /** True only when a device's su runs id as uid 0. */
        public static boolean available() {
            for (String path : PATHS) {
                if (!new File(path).canExecute()) continue;
                try {
                    Process su = new ProcessBuilder(path, "-c", "id").redirectErrorStream(true).start();
                    try (BufferedReader out = new BufferedReader(new InputStreamReader(su.getInputStream()))) {
                        String line = out.readLine();
                        if (line != null && line.startsWith("uid=0")) return true;
                    } finally {
                        su.destroy();
                    }
                } catch (Exception ignored) {
                    // This su could not be run: try the next place.
                }
            }
            return false;
        }
    }
}
