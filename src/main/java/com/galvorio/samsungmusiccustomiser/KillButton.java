/*
 * Performs the same force-stop and relaunch as the widget fragment's kill button, for any caller
 * that holds a Context. KillAction stores that context, writes an am force-stop command into a
 * root shell, waits half a second and starts the app's launch intent. Any exception or missing
 * root goes to unrooted(), which opens the app's system settings page through the stored context.
 */
package com.galvorio.samsungmusiccustomiser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import eu.chainfire.libsuperuser.Shell;

import java.io.DataOutputStream;
import java.util.Objects;

public class KillButton {

    private String SMUSIC_PACKAGE_NAME = "com.sec.android.app.music";
    /**
     * Set by KillAction before unrooted() can run, because unrooted() reads it.
     */
    Context GETcontext;

    public void KillAction(Context context) {
        GETcontext = context;

        if (Shell.SU.available()) {
            try {
                // Acquire superuser permissions; same as running "su" in Terminal Emulator
                Process su = Runtime.getRuntime().exec("su");

                DataOutputStream os = new DataOutputStream(su.getOutputStream());

                os.writeBytes("adb shell\n");
                os.flush();

                // Force-stop Samsung Music
                os.writeBytes("am force-stop " + "com.sec.android.app.music" + "\n");
                os.flush();
                // End of input: the root shell exits once it has run the commands.
                os.close();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }

                // Here a missing launch intent throws NullPointerException, which the outer catch
                // sends to unrooted(); the fragment shows an alert dialog in that case instead.
                Intent launchIntent = Objects.requireNonNull(context.getPackageManager()
                        .getLaunchIntentForPackage(SMUSIC_PACKAGE_NAME));

                context.startActivity(launchIntent);

            } catch (Exception e) {
                unrooted();
            }
        } else {
            // Root not available
            unrooted();
        }
    }

    private void unrooted() {

        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pass SMUSIC's package name
        final Uri uri = Uri.fromParts("package", SMUSIC_PACKAGE_NAME, null);
        i.setData(uri);
        GETcontext.startActivity(i);
    }
}
