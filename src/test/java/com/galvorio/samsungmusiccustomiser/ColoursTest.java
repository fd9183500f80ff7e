/*
 * Checks the colour buttons. A click opens a dialog whose text field holds the colour in hex, and
 * Yes applies that colour to the button and saves it. A long press saves a colour from
 * androidcolors. A kill button's long press gives every colour key of its page one. Each test
 * starts its own activity, so the keys it counts are only those saved during that test.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ColoursTest {

    @Test
    public void aPickColoursTheButtonAndSavesItsKey() {
        Fragment_Miniplayer mini = App.page(App.start(), 0, Fragment_Miniplayer.class);
        Button title = App.view(mini, R.id.buttonMiniTitle);

        title.performClick();
        EditText hex = (EditText) shadowOf(App.dialog()).getView();
        // A colour not yet set shows as white, written as eight hex digits with alpha first.
        assertEquals("#FFFFFFFF", hex.getText().toString());
        hex.setText("#FF123456");
        App.answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(0xFF123456, title.getCurrentTextColor());
        assertEquals(0xFF123456, App.prefs().getInt("MiniTitleColor", 0));
    }

    @Test
    public void aLongPressSavesARandomColour() {
        Fragment_Others others = App.page(App.start(), 4, Fragment_Others.class);
        Button background = App.view(others, R.id.buttonOthersHomeBackground);

        App.longPress(background);

        int saved = App.prefs().getInt("OthersHomeBgColor", 0);
        assertTrue(App.isAndroidColor(saved));
        assertEquals(saved, background.getCurrentTextColor());
    }

    @Test
    public void theKillButtonsLongPressGivesEveryColourOfAPageARandomOne() {
        MainActivity activity = App.start();
        assertEveryColourRandom(App.page(activity, 0, Fragment_Miniplayer.class), 6);
        assertEveryColourRandom(App.page(activity, 1, Fragment_Bigplayer.class), 6 + 12);
        assertEveryColourRandom(App.page(activity, 2, Fragment_Notifs.class), 6 + 12 + 7);
        // The counts add up because earlier pages' saves stay: 6 for the mini player, 12 more for
        // the big player, 7 for notifications and 13 for others. The widget page, index 3, is
        // skipped.
        assertEveryColourRandom(App.page(activity, 4, Fragment_Others.class), 6 + 12 + 7 + 13);
    }

    private static void assertEveryColourRandom(Fragment page, int savedColours) {
        App.longPress(App.view(page, R.id.buttonKill));
        int count = 0;
        for (Map.Entry<String, ?> entry : App.prefs().getAll().entrySet()) {
            // Only keys ending in Color are counted, so font, size and path keys saved on the same
            // pages don't change the total.
            if (!entry.getKey().endsWith("Color")) continue;
            assertTrue(entry.getKey(), App.isAndroidColor((Integer) entry.getValue()));
            count++;
        }
        assertEquals(savedColours, count);
    }
}
