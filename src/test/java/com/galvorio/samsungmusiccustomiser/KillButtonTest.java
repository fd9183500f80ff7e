/*
 * Checks the kill buttons on a device without root. The mini player's button opens the music app's
 * app-details settings page. The widget page's button also shows a Force Close toast and opens no
 * dialog. The notifications page first asks, and after Yes shows a second dialog saying the device
 * must be rooted.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The kill buttons on a device without root (these machines have no su where Android keeps it). */
@RunWith(RobolectricTestRunner.class)
public class KillButtonTest {

    @Test
    public void killButtonOpensTheMusicAppsSettingsPage() {
        MainActivity activity = App.start();
        App.view(App.page(activity, 0, Fragment_Miniplayer.class), R.id.buttonKill).performClick();

        assertSettingsPage(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void widgetPageToastsAndOpensTheSettingsPageWithNothingAfterIt() {
        MainActivity activity = App.start();
        App.view(App.page(activity, 3, Fragment_Widget.class), R.id.buttonKill).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Force Close"));
        assertSettingsPage(shadowOf(activity).getNextStartedActivity());
        assertNull(App.dialog());
    }

    @Test
    public void notificationsPageAlertsAfterYes() {
        Fragment_Notifs notifs = App.page(App.start(), 2, Fragment_Notifs.class);
        App.view(notifs, R.id.buttonKill).performClick();
        AlertDialog question = App.dialog();

        App.answer(AlertDialog.BUTTON_POSITIVE);

        // Yes must raise a new dialog, so the question can no longer be the latest one.
        assertTrue(App.dialog() != question);
        assertTrue(shadowOf(App.dialog()).getMessage().toString().contains("must be rooted"));
    }

    private static void assertSettingsPage(Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings page is chosen by a package URI that names the music app.
        assertEquals("package:" + App.MUSIC, intent.getDataString());
    }
}
