/*
 * Gives the Robolectric tests short calls for what a user does: start MainActivity, swipe to a
 * page, tap, long-press and answer the newest dialog. It also reads the app's user_settings
 * preferences, writes font files into the fonts folder and checks a colour against the
 * androidcolors array. Each action ends by running the main looper for two seconds, so listeners,
 * animations and saves have finished before a test asserts anything.
 */
package com.galvorio.samsungmusiccustomiser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Test helper: drives the settings app as a user would. */
final class App {

    static final String MUSIC = "com.sec.android.app.music";

    private App() {
    }

    static MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Swipes the pager to page index and returns that page. */
    static <T extends Fragment> T page(MainActivity activity, int index, Class<T> type) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The false turns off the smooth scroll, and the idle that follows lets the pager attach
        // the page's fragment.
        pager.setCurrentItem(index, false);
        idle();
        // The pager also keeps neighbouring pages attached, so the type, not the position, picks
        // the fragment: the first attached one of that type is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static <V extends View> V view(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** Runs what the main looper has due within the time the switches' animations take. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger down and up on the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at x=5, y=5 inside the view, and the up comes only 50 ms after the
        // down, so the view takes them as a tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    static void longPress(View view) {
        view.performLongClick();
        idle();
    }

    static AlertDialog dialog() {
        // Null when no alert dialog has been shown in the running test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog on screen: AlertDialog.BUTTON_POSITIVE is Yes. */
    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static File fontsFolder() {
        return new File(Environment.getExternalStorageDirectory(), "SMusicCustomFonts");
    }

    static File addFont(String name) throws IOException {
        File font = new File(fontsFolder(), name);
        font.getParentFile().mkdirs();
        // The listing goes by file and name only, so four bytes of content are enough.
        Files.write(font.toPath(), new byte[]{0, 1, 0, 0});
        return font;
    }

    /**
     * Compares against the app's androidcolors array, the set the tests expect random colours to
     * come from.
     */
    static boolean isAndroidColor(int color) {
        int[] colors = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.androidcolors);
        return Arrays.stream(colors).anyMatch(c -> c == color);
    }
}
