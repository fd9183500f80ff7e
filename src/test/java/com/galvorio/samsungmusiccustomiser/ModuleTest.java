/*
 * Tests that settings saved through the app's pages reach the music app through the module. Each
 * test changes values on a settings page, loads the module for a package with Framework.load, then
 * checks the resource replacements, the layout callbacks fired by Framework.inflate and the method
 * hooks fired by Hook.invoke. Settings are changed before Framework.load, and the gradient test
 * loads again after changing them, as the module is expected to read them at load. Expected
 * colours are read back from the preferences rather than written as numbers, so the checks only
 * need both sides to use the same keys.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.XResources;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import de.robv.android.xposed.XposedHelpers;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

    /**
     * Class whose method p is hooked with (int, int, boolean) parameters; the gradient test fires
     * it.
     */
    private static final String GRADIENT = "com.samsung.android.app.music.background.a";

    @Test
    public void savedSettingsReachTheHookedViewsAndResources() throws Throwable {
        // The title's typeface is later expected to carry this font's name, after the title font
        // dropdown is set to index 1.
        App.addFont("a.ttf");
        MainActivity activity = App.start();
        Fragment_Miniplayer mini = App.page(activity, 0, Fragment_Miniplayer.class);
        App.longPress(App.view(mini, R.id.buttonKill));
        ((SeekBar) App.view(mini, R.id.seekBar2)).setProgress(33);
        ((Spinner) App.view(mini, R.id.dropdown_MiniTitle)).setSelection(1);
        App.longPress(App.view(App.page(activity, 4, Fragment_Others.class), R.id.buttonOthersHomeBackground));
        App.tap(App.view(App.page(activity, 5, Fragment_Bools.class), R.id.switch2));

        // Loaded only after every change above, so the replacements and callbacks see the saved
        // values.
        XResources res = Framework.load(App.MUSIC);

        assertEquals(true, res.replacements.get(App.MUSIC + ":bool/action_choose_symmetrical_dimen"));
        assertEquals(true, res.replacements.get(App.MUSIC + ":bool/action_choose_expand_selected"));
        assertEquals(App.prefs().getInt("OthersHomeBgColor", 0), res.replacements.get(App.MUSIC + ":color/dark_gray_opacity_100"));

        LinearLayout player = new LinearLayout(activity);
        // The title is tagged with the id res gives the name "title"; getIdentifier hands out one
        // id per name and returns it again on each later call, so the layout callback can find
        // this view by the same name.
        TextView title = Framework.withId(res, "title", new TextView(activity));
        player.addView(Framework.withId(res, "artist", new TextView(activity)));
        player.addView(title);
        Framework.inflate(res, "mini_player_main", player);
        assertEquals(App.prefs().getInt("MiniTitleColor", 0), title.getCurrentTextColor());
        // The progress of 33 set on seekBar2 comes back as the title's text size.
        assertEquals(33f, title.getTextSize(), 0.01f);
        // Robolectric's typeface shadow records the family name a typeface was built from, which
        // here is the font file's name.
        String font = ((ShadowTypeface) Shadow.extract(title.getTypeface())).getFontDescription().getFamilyName();
        assertEquals("a.ttf", font);

        LinearLayout controls = new LinearLayout(activity);
        ImageView next = Framework.withId(res, "next_icon", new ImageView(activity));
        controls.addView(next);
        for (String icon : new String[]{"prev_icon", "queue_icon", "play_pause_icon"}) {
            controls.addView(Framework.withId(res, icon, new ImageView(activity)));
        }
        Framework.inflate(res, "mini_player_control_common", controls);
        // The next icon is tinted through a PorterDuff colour filter holding the saved
        // MiniNextColor.
        assertEquals(App.prefs().getInt("MiniNextColor", 0), ((PorterDuffColorFilter) next.getColorFilter()).getColor());
        assertEquals(70, next.getLayoutParams().width);
    }

    /** Native graphics, where loading a missing font file throws as it does on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noFontOrAMissingFontGivesTheDefaultTypefaceAndTheRestStillApplies() throws Throwable {
        MainActivity activity = App.start();
        // commit writes synchronously, so the font name is stored before the module loads.
        App.prefs().edit().putString("MiniTitleFont", "gone.ttf").commit();

        XResources res = Framework.load(App.MUSIC);
        LinearLayout player = new LinearLayout(activity);
        TextView title = Framework.withId(res, "title", new TextView(activity));
        player.addView(Framework.withId(res, "artist", new TextView(activity)));
        player.addView(title);
        Framework.inflate(res, "mini_player_main", player);
        // With the file absent the title keeps the default typeface, yet the size still applies:
        // 15 is the title size that the label's reset stores.
        assertEquals(Typeface.DEFAULT, title.getTypeface());
        assertEquals(15f, title.getTextSize(), 0.01f);
    }

    @Test
    public void theLogoIsResizedAndItsLongPressOpensTheDevPage() throws Throwable {
        App.start();
        XResources res = Framework.load(App.MUSIC);
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout logo = new FrameLayout(app);
        ImageView icon = new ImageView(app);
        logo.addView(new TextView(app));
        logo.addView(icon);

        Framework.inflate(res, "music_logo", logo);
        // 650 is the height the logo callback gives the second child of music_logo.
        assertEquals(650, icon.getLayoutParams().height);

        icon.performLongClick();
        assertEquals("com.samsung.android.mas.internal.ui.DevSettingsPage",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The lambda throws if the page's own b() runs, so a null result shows the hook sets its
        // result before the method and skips it.
        assertNull(Framework.hook("com.samsung.android.mas.internal.ui.DevSettingsPage", "b").invoke(new Object[0], args -> {
            throw new AssertionError("the page's own b() ran");
        }));
    }

    @Test
    public void theGradientColoursReplaceTheFirstTwoArgumentsOnlyWhileTheSwitchIsOn() throws Throwable {
        MainActivity activity = App.start();
        Framework.load(App.MUSIC);
        Object[] args = {1, 2, false};
        // With the switch off the hook leaves the array untouched; the lambda plays an original
        // that returns null.
        Framework.hook(GRADIENT, "p").invoke(args, a -> null);
        assertArrayEquals(new Object[]{1, 2, false}, args);
        assertArrayEquals(new Class<?>[]{int.class, int.class, boolean.class}, Framework.hook(GRADIENT, "p").parameterTypes);

        Fragment_Bigplayer big = App.page(activity, 1, Fragment_Bigplayer.class);
        App.tap((SwitchButton) App.view(big, R.id.switchFullPlayerGradient));
        App.longPress(App.view(big, R.id.buttonOthersFullPlayerBgGradient1));
        App.longPress(App.view(big, R.id.buttonOthersFullPlayerBgGradient2));
        // Loaded again so the module reads the switch and the two colours saved just above.
        Framework.load(App.MUSIC);
        Framework.hook(GRADIENT, "p").invoke(args, a -> null);

        // The hook writes into the same args array, replacing the first two values and leaving the
        // boolean as it was.
        assertArrayEquals(new Object[]{App.prefs().getInt("OthersFullPlayerGradient1Color", 0),
                App.prefs().getInt("OthersFullPlayerGradient2Color", 0), false}, args);
    }

    @Test
    public void isModuleActiveReturnsTrueOnlyInTheSettingsApp() throws Throwable {
        MainActivity activity = App.start();
        String mainActivity = MainActivity.class.getName();

        Framework.load(App.MUSIC);
        assertNull(Framework.hook(mainActivity, "isModuleActive"));

        Framework.load(activity.getPackageName());
        assertTrue(Framework.hook(mainActivity, "isModuleActive").parameterTypes.length == 0);
        assertEquals(true, Framework.hook(mainActivity, "isModuleActive").invoke(new Object[0], args -> activity.isModuleActive()));
        assertEquals(1, XposedHelpers.hooks.size());
    }
}
