/*
 * Tests of the settings pages' own behaviour: a test starts the activity, takes a page by index
 * with App.page, works its views and checks both the views and the saved preferences. The
 * preference reads pass a default unlike the expected value, so a key that was never written fails
 * the check.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sizes, the big player's background switch and the hidden settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * Expected state of switch1 to switch16 after the reset, index i for switch i + 1.
     */
    private static final boolean[] BOOL_DEFAULTS = {true, false, false, true, true, false, true, false,
            false, false, true, true, false, false, true, true};

    @Test
    public void aSeekbarSavesItsSizeAndALongPressOnItsLabelResetsIt() {
        MainActivity activity = App.start();
        Fragment_Miniplayer mini = App.page(activity, 0, Fragment_Miniplayer.class);
        SeekBar title = App.view(mini, R.id.seekBar2);
        TextView label = App.view(mini, R.id.textView7);

        // Moving the bar saves MiniTitleSize at once and rewrites the label with the new value.
        title.setProgress(40);
        assertEquals(40, App.prefs().getInt("MiniTitleSize", 0));
        assertEquals("Track Title : 40", label.getText().toString());

        // The reset sets 15 in three places: the preference, the bar and the label.
        label.performLongClick();
        assertEquals(15, App.prefs().getInt("MiniTitleSize", 0));
        assertEquals(15, title.getProgress());
        assertEquals("Track Title : 15", label.getText().toString());

        // The big player's buttons label resets the key that the page and Module read.
        Fragment_Bigplayer big = App.page(activity, 1, Fragment_Bigplayer.class);
        ((SeekBar) App.view(big, R.id.seekBar2)).setProgress(300);
        // Though the bar was at 300, the reset stores 200 under BigButtonsSize, and no
        // BigSeekbarSize key is written.
        App.view(big, R.id.textView7).performLongClick();
        assertEquals(200, App.prefs().getInt("BigButtonsSize", 0));
        assertFalse(App.prefs().contains("BigSeekbarSize"));
    }

    @Test
    public void theBackgroundSwitchShowsTheGradientButtonsAndIsSaved() {
        Fragment_Bigplayer big = App.page(App.start(), 1, Fragment_Bigplayer.class);
        View gradient1 = App.view(big, R.id.buttonOthersFullPlayerBgGradient1);
        View gradient2 = App.view(big, R.id.buttonOthersFullPlayerBgGradient2);
        SwitchButton background = App.view(big, R.id.switchFullPlayerGradient);
        // The gradient buttons start hidden while the background switch is off.
        assertEquals(View.GONE, gradient1.getVisibility());

        App.tap(background);
        assertEquals(View.VISIBLE, gradient1.getVisibility());
        assertEquals(View.VISIBLE, gradient2.getVisibility());
        assertTrue(App.prefs().getBoolean("CustomFullPlayerBg", false));

        // A second tap hides the buttons again and stores false rather than removing the key,
        // since the read defaults to true.
        App.tap(background);
        assertEquals(View.GONE, gradient2.getVisibility());
        assertFalse(App.prefs().getBoolean("CustomFullPlayerBg", true));
    }

    @Test
    public void aHiddenSwitchIsSavedAndItsLabelResetsTheRow() {
        Fragment_Bools bools = App.page(App.start(), 5, Fragment_Bools.class);
        SwitchButton switch2 = App.view(bools, R.id.switch2);

        App.tap(switch2);
        assertTrue(App.prefs().getBoolean("BoolsSwitch2", false));

        // A long press on the row's label turns the switch off and stores false.
        App.longPress(App.view(bools, R.id.textView2));
        assertFalse(switch2.isChecked());
        assertFalse(App.prefs().getBoolean("BoolsSwitch2", true));
    }

    @Test
    public void theKillButtonsLongPressResetsAllSixteenOnYesOnly() {
        Fragment_Bools bools = App.page(App.start(), 5, Fragment_Bools.class);
        SwitchButton switch1 = App.view(bools, R.id.switch1);
        SwitchButton switch16 = App.view(bools, R.id.switch16);
        // Three switches leave their defaults: switch1 goes from true to false, switch16 from true
        // to false and switch3 from false to true.
        App.tap(switch1);
        App.tap(switch16);
        App.tap(App.view(bools, R.id.switch3));

        App.view(bools, R.id.buttonKill).performLongClick();
        // Answering No keeps the tapped state in both the switches and the preferences.
        App.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(switch1.isChecked());
        assertFalse(App.prefs().getBoolean("BoolsSwitch16", true));

        App.view(bools, R.id.buttonKill).performLongClick();
        // Answering Yes puts every switch and its key back to BOOL_DEFAULTS.
        App.answer(AlertDialog.BUTTON_POSITIVE);
        SharedPreferences prefs = App.prefs();
        int[] switches = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5, R.id.switch6,
                R.id.switch7, R.id.switch8, R.id.switch9, R.id.switch10, R.id.switch11, R.id.switch12,
                R.id.switch13, R.id.switch14, R.id.switch15, R.id.switch16};
        for (int i = 0; i < 16; i++) {
            assertEquals("switch " + (i + 1), BOOL_DEFAULTS[i], ((SwitchButton) App.view(bools, switches[i])).isChecked());
            assertEquals("key " + (i + 1), BOOL_DEFAULTS[i], prefs.getBoolean("BoolsSwitch" + (i + 1), !BOOL_DEFAULTS[i]));
        }
    }
}
