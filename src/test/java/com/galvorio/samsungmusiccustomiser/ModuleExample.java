/*
 * Saves settings through the pages. Kill-button long presses give random colours on three pages,
 * two seek bars set sizes, the big player's gradient switch is turned on with its two colours
 * chosen, and two hidden switches are turned on. Module is then loaded into the settings app,
 * where its isModuleActive hook is run. It is then loaded into the music app, where the resource
 * replacements are printed and the layout hooks are fired on hand-built views with the music app's
 * ids. Last it runs the background method hook and lists every hook. Nothing is asserted; the
 * output is only printed.
 */
package com.galvorio.samsungmusiccustomiser;

import android.content.res.XResources;
import android.graphics.PorterDuffColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.robv.android.xposed.XposedHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/**
 * Not a test: the README's example. Settings are saved through the settings app's own pages, then
 * it plays the hooking framework's part and no more, and prints what Module applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {

    @Test
    public void run() throws Throwable {
        MainActivity activity = App.start();
        Fragment_Miniplayer mini = App.page(activity, 0, Fragment_Miniplayer.class);
        App.longPress(App.view(mini, R.id.buttonKill));
        ((SeekBar) App.view(mini, R.id.seekBar2)).setProgress(21);
        Fragment_Bigplayer big = App.page(activity, 1, Fragment_Bigplayer.class);
        App.longPress(App.view(big, R.id.buttonKill));
        ((SeekBar) App.view(big, R.id.seekBar2)).setProgress(180);
        App.tap(App.view(big, R.id.switchFullPlayerGradient));
        App.longPress(App.view(big, R.id.buttonOthersFullPlayerBgGradient1));
        App.longPress(App.view(big, R.id.buttonOthersFullPlayerBgGradient2));
        App.longPress(App.view(App.page(activity, 4, Fragment_Others.class), R.id.buttonKill));
        Fragment_Bools bools = App.page(activity, 5, Fragment_Bools.class);
        App.tap(App.view(bools, R.id.switch1));
        App.tap(App.view(bools, R.id.switch2));

        System.out.println("== Module in the settings app");
        Framework.load(activity.getPackageName());
        // invoke runs the hook, with the lambda as the method's own call.
        System.out.println("isModuleActive() = " + Framework.hook(MainActivity.class.getName(), "isModuleActive")
                .invoke(new Object[0], args -> activity.isModuleActive()));

        System.out.println("== Module in the music app");
        XResources res = Framework.load(App.MUSIC);
        // A TreeMap prints the replacements sorted by key, with integer values shown as
        // eight-digit hex colours.
        for (Map.Entry<String, Object> replacement : new TreeMap<>(res.replacements).entrySet()) {
            Object value = replacement.getValue();
            System.out.println(replacement.getKey() + " = " + (value instanceof Integer ? hex((Integer) value) : value));
        }

        LinearLayout miniPlayer = new LinearLayout(activity);
        // The views carry the music app's ids for title and artist, as views inflated from its
        // layouts would.
        TextView title = Framework.withId(res, "title", new TextView(activity));
        miniPlayer.addView(title);
        miniPlayer.addView(Framework.withId(res, "artist", new TextView(activity)));
        Framework.inflate(res, "mini_player_main", miniPlayer);
        System.out.println("mini_player_main title: colour " + hex(title.getCurrentTextColor()) + ", size " + title.getTextSize());

        ImageView next = new ImageView(activity);
        // A 10-pixel layout gives a starting size, and the printed width shows what the hook set.
        next.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        Framework.inflate(res, "full_player_next", next);
        System.out.println("full_player_next: tint " + hex(((PorterDuffColorFilter) next.getColorFilter()).getColor())
                + ", size " + next.getLayoutParams().width);

        TextView tab = Framework.withId(res, "tab_text", new TextView(activity));
        LinearLayout tabView = new LinearLayout(activity);
        tabView.addView(tab);
        Framework.inflate(res, "tab_view", tabView);
        System.out.println("tab_view tab_text: colour " + hex(tab.getCurrentTextColor()) + ", size " + tab.getTextSize());

        // Both colours start as black and the flag as true; the print afterwards shows any change
        // the hook made to args in place.
        Object[] args = {0xFF000000, 0xFF000000, true};
        Framework.hook("com.samsung.android.app.music.background.a", "p").invoke(args, a -> null);
        System.out.println("background p(int, int, boolean) called with " + hex((Integer) args[0]) + ", "
                + hex((Integer) args[1]) + ", " + args[2] + " after the hook");
        for (XposedHelpers.Hook hook : XposedHelpers.hooks) {
            System.out.println("method hooked: " + hook.className + "." + hook.methodName);
        }
    }

    /**
     * For example 0xFF123456 prints as #FF123456; a negative int prints as the eight hex digits of
     * its 32 bits.
     */
    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
