package android.app;

/** Stand-in for the hooking framework's helper (a host, not rebuilt): the running app's Application. */
public final class AndroidAppHelper {

    private AndroidAppHelper() {
    }

    public static Application currentApplication() {
        return ActivityThread.currentApplication();
    }
}
