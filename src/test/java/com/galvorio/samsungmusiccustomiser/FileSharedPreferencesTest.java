/*
 * Checks that FileSharedPreferences, which reads the XML file from disk, sees what the settings
 * pages saved: an int from a seek bar, a font name from a dropdown and a switch's boolean. It also
 * checks that the file and its folder are left open to other apps. Keys it has not read, and a
 * package with no file at all, fall back to the caller's default.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.Spinner;

import com.pelvonix.fileprefs.FileSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

@RunWith(RobolectricTestRunner.class)
public class FileSharedPreferencesTest {

    private static final String PACKAGE = "com.galvorio.samsungmusiccustomiser";

    @Test
    public void readsWhatThePagesWrote() throws IOException {
        // With one font in the folder, position 1 of the artist dropdown is a real font rather
        // than the add-a-font entry.
        App.addFont("a.ttf");
        MainActivity activity = App.start();
        FileSharedPreferences prefs = new FileSharedPreferences(PACKAGE, "user_settings");
        // Before the seek bar is moved, the title size reads back as the given default.
        prefs.reload();
        assertEquals(15, prefs.getInt("MiniTitleSize", 15));

        Fragment_Miniplayer mini = App.page(activity, 0, Fragment_Miniplayer.class);
        ((SeekBar) App.view(mini, R.id.seekBar2)).setProgress(42);
        ((Spinner) App.view(mini, R.id.dropdown_MiniArtist)).setSelection(1);
        App.tap(App.view(App.page(activity, 5, Fragment_Bools.class), R.id.switch3));
        // Without this reload the object would still hold the values from the first read.
        prefs.reload();

        assertEquals(42, prefs.getInt("MiniTitleSize", 15));
        assertEquals("a.ttf", prefs.getString("MiniArtistFont", ""));
        assertTrue(prefs.getBoolean("BoolsSwitch3", false));
        // A missing key gives each getter's default, whatever its type.
        assertEquals(7, prefs.getInt("never", 7));
        assertTrue(prefs.getBoolean("never", true));
        assertEquals("none", prefs.getString("never", "none"));

        // Every write leaves the file readable by other apps.
        File file = new File(activity.getDataDir(), "shared_prefs/user_settings.xml");
        assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));
        assertTrue(Files.getPosixFilePermissions(file.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_EXECUTE));
    }

    @Test
    public void aPackageWithNoFileGivesTheDefaults() {
        App.start();
        // The music app is not installed here, so there is no user_settings file for it to read.
        FileSharedPreferences prefs = new FileSharedPreferences(App.MUSIC, "user_settings");
        prefs.reload();
        assertEquals(3, prefs.getInt("MiniTitleSize", 3));
        assertFalse(prefs.getBoolean("BoolsSwitch3", false));
    }
}
