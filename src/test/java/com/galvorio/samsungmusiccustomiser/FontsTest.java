/*
 * Drives the font dropdowns. Each list holds Default, then the fonts folder's files sorted by
 * name, then the add-a-font entry, and choosing a font saves both its name and its position. The
 * add-a-font entry, and a long press when there are no fonts, open the system chooser; a .ttf it
 * returns is copied into the folder and listed, and other picks or a cancel get a toast. The trash
 * button deletes the selected font only after Yes, and a random pick with one font always saves
 * that font.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @Test
    public void choosingAFontSavesItsNameAndPosition() throws IOException {
        App.addFont("b.ttf");
        App.addFont("a.ttf");
        // The fonts are written b before a, but the list shows them sorted: a.ttf at 1, b.ttf at 2
        // and the add entry at 3.
        Spinner title = App.view(App.page(App.start(), 0, Fragment_Miniplayer.class), R.id.dropdown_MiniTitle);
        assertEquals("Default", title.getItemAtPosition(0));
        assertEquals("--Add a font--", title.getItemAtPosition(3));

        title.setSelection(2);
        // Idling lets the spinner's selection listener run and save.
        App.idle();

        assertEquals("b.ttf", App.prefs().getString("MiniTitleFont", null));
        assertEquals(2, App.prefs().getInt("MiniTitleChoice", 0));
    }

    @Test
    public void aPickedTtfIsCopiedAndListedAndAnythingElseIsRefused() throws IOException {
        MainActivity activity = App.start();
        Fragment_Others others = App.page(activity, 4, Fragment_Others.class);
        Spinner tabs = App.view(others, R.id.dropdown_OthersTabsText);
        File picked = new File(activity.getCacheDir(), "Picked.ttf");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});

        // With no font yet, a long press for a random one opens the file chooser.
        App.longPress(tabs);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The pick comes back as a file URI, so its path is read straight from the URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        App.idle();

        assertTrue(new File(App.fontsFolder(), "Picked.ttf").isFile());
        assertEquals("Picked.ttf", tabs.getItemAtPosition(1));

        // Called directly with a .otf name: the .ttf toast shows even though no such file exists.
        others.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked.getParent(), "Other.otf"))));
        assertEquals("Please select a .ttf font file", ShadowToast.getTextOfLatestToast());
        // A cancelled result with no data gets the file picker error string.
        others.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.filepickererror), ShadowToast.getTextOfLatestToast());
    }

    /** Native graphics, where loading a missing font file throws as it does on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAddAFontEntryOpensTheChooserAndIsNeverSavedAsTheFont() {
        MainActivity activity = App.start();
        Fragment_Bigplayer big = App.page(activity, 1, Fragment_Bigplayer.class);
        Spinner title = App.view(big, R.id.dropdown_BigTitle);
        // With no fonts in the folder, position 1 is the add-a-font entry.
        title.setSelection(1);
        App.idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Any later save elsewhere on the page commits the shared editor.
        App.longPress(App.view(big, R.id.buttonBigTitle));
        // The entry must never be stored as BigTitleFont, and the long press commits any font edit
        // still pending, so the check would catch one.
        assertEquals("", App.prefs().getString("BigTitleFont", ""));
    }

    @Test
    public void theTrashButtonDeletesTheSelectedFontAfterYes() throws IOException {
        File font = App.addFont("gone.ttf");
        Fragment_Notifs notifs = App.page(App.start(), 2, Fragment_Notifs.class);
        Spinner brand = App.view(notifs, R.id.dropdown_NotifBrand);
        brand.setSelection(1);
        App.idle();

        App.view(notifs, R.id.trash3).performClick();
        // No leaves the file in place.
        App.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(font.exists());

        App.view(notifs, R.id.trash3).performClick();
        App.answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(font.exists());
        // Only Default and the add entry remain, so the list was rebuilt after the delete.
        assertEquals(2, brand.getCount());
    }

    @Test
    public void aRandomFontIsAlwaysAFontFile() throws IOException {
        App.addFont("only.ttf");
        Spinner time = App.view(App.page(App.start(), 1, Fragment_Bigplayer.class), R.id.dropdown_BigTime);

        // With a single font, position 1 is the only choice that is a font file, so every one of
        // the ten presses must save it.
        for (int i = 0; i < 10; i++) {
            App.longPress(time);
            assertEquals(1, App.prefs().getInt("BigTimeChoice", 0));
            assertEquals("only.ttf", App.prefs().getString("BigTimeFont", null));
        }
    }
}
