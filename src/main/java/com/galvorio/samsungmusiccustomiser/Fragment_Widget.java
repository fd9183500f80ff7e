/*
 * Lets the user pick text colours for seven widget elements and offers a button that force-stops
 * and relaunches the music app. At creation each colour is read from the private "user_settings"
 * preferences, with white as the default, and painted onto its button. Each button click points
 * the one shared colour picker at that button's field, preference key and view. A pick stores the
 * int, commits, and calls makeWorldReadable on the file again. The force-stop path needs a root
 * shell and otherwise falls back to unrooted(), which opens the music app's system settings page.
 */
package com.galvorio.samsungmusiccustomiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.pelvonix.fileprefs.FileSharedPreferences;

import eu.chainfire.libsuperuser.Shell;

import java.io.DataOutputStream;
import java.util.Objects;

public class Fragment_Widget extends Fragment {

    /**
     * Each *InitialColor field mirrors the stored colour of one button. It seeds the picker on
     * that button's next click and is updated by its pick listener, so it lives only as long as
     * this fragment instance.
     */
    private int NextInitialColor;
    private int PrevInitialColor;
    private int PlayInitialColor;
    private int ArtistInitialColor;
    private int TitleInitialColor;
    private int ShuffleInitialColor;
    private int RepeatInitialColor;

    /**
     * One dialog is shared by all seven buttons; only the listener and initial colour set most
     * recently apply.
     */
    private ColorPickerDialog colorPickerDialog;

    /**
     * Set from the hosting activity in onCreateView and used by every pick listener when it
     * reapplies file permissions.
     */
    private String MY_PACKAGE_NAME;
    private String SMUSIC_PACKAGE_NAME = "com.sec.android.app.music";

    /**
     * Created once per view; all seven pick listeners write through this same editor.
     */
    private SharedPreferences.Editor editor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget, container, false);

        // requireNonNull throws if the fragment has no activity, because the package name cannot
        // be read without one.
        MY_PACKAGE_NAME  = Objects.requireNonNull(getActivity()).getPackageName();

        final SharedPreferences pref = getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        editor = pref.edit();
        // This runs at view creation, so the call is made even if the user never picks a colour.
        FileSharedPreferences.makeWorldReadable( "com.galvorio.samsungmusiccustomiser", "user_settings");

        colorPickerDialog = ColorPickerDialog.createColorPickerDialog(getContext(), ColorPickerDialog.DARK_THEME);

        final Button Next = view.findViewById(R.id.buttonWidgetNext);
        final Button Prev = view.findViewById(R.id.buttonWidgetPrev);
        final Button Play = view.findViewById(R.id.buttonWidgetPlay);
        final Button Artist = view.findViewById(R.id.buttonWidgetArtist);
        final Button Title = view.findViewById(R.id.buttonWidgetTitle);
        final Button Shuffle = view.findViewById(R.id.buttonWidgetShuffle);
        final Button Repeat = view.findViewById(R.id.buttonWidgetRepeat);
        final Button killButton = view.findViewById(R.id.buttonKill);

        // Missing keys fall back to Color.WHITE, so a fresh install shows white text on every
        // button. These key names must match the ones the listeners below write.
        NextInitialColor = pref.getInt("WidgetNextColor", Color.WHITE);
        PrevInitialColor = pref.getInt("WidgetPrevColor", Color.WHITE);
        PlayInitialColor = pref.getInt("WidgetPlayColor", Color.WHITE);
        ArtistInitialColor = pref.getInt("WidgetArtistColor", Color.WHITE);
        TitleInitialColor = pref.getInt("WidgetTitleColor", Color.WHITE);
        ShuffleInitialColor = pref.getInt("WidgetShuffleColor", Color.WHITE);
        RepeatInitialColor = pref.getInt("WidgetRepeatColor", Color.WHITE);

        Next.setTextColor(NextInitialColor);
        Prev.setTextColor(PrevInitialColor);
        Play.setTextColor(PlayInitialColor);
        Artist.setTextColor(ArtistInitialColor);
        Title.setTextColor(TitleInitialColor);
        Shuffle.setTextColor(ShuffleInitialColor);
        Repeat.setTextColor(RepeatInitialColor);

        // After a force-stop the music app is relaunched so it starts afresh; if root is missing
        // or the shell fails, the user is sent to that app's settings page instead, with no
        // relaunch over it.
        killButton.setOnClickListener(v -> {
            // When no root shell can be obtained, the click goes straight to the fallback and no
            // force-stop is attempted.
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
                } catch (Exception e) {
                    // Any exception from exec or from the writes ends the click here.
                    unrooted();
                    return;
                }
            } else {
                // Root not available
                unrooted();
                return;
            }

            try {
                // The su process is never waited for, so this 500 ms sleep is the only spacing
                // between the force-stop and the relaunch. It runs on the UI thread and blocks it
                // for that time.
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }

            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // which includes the case where it is not installed.
            Intent launchIntent = Objects.requireNonNull(getActivity()).getPackageManager()
                    .getLaunchIntentForPackage(SMUSIC_PACKAGE_NAME);

            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            } else {
                // The dialog's neutral button has an empty listener, so pressing it only dismisses
                // the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Samsung Music is not installed on this device.");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",
                        (dialog, which) -> {

                        });
                alertDialog.show();
            }
        });

        Next.setOnClickListener(v -> {

            // The listener is replaced on each click so the shared dialog saves to this button's
            // key; whichever button was clicked last decides where the next pick goes. The picker
            // opens at this button's current colour.
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                // Updating the field first means the next click on this button opens the picker at
                // the colour just chosen.
                NextInitialColor = color;
                Next.setTextColor(color);
                editor.putInt("WidgetNextColor", NextInitialColor);
                // commit() writes before the permission change on the next line, as for the other
                // buttons.
                editor.commit();
                FileSharedPreferences.makeWorldReadable( MY_PACKAGE_NAME, "user_settings");
            });
            // The initial colour is set per click, for example white on first use, so the shared
            // dialog never opens showing another button's colour.
            colorPickerDialog.setInitialColor(NextInitialColor);
            colorPickerDialog.show();
        });

        // Same pattern as Next, bound to PrevInitialColor, the key "WidgetPrevColor" and the Prev
        // view.
        Prev.setOnClickListener(v -> {
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                PrevInitialColor = color;
                Prev.setTextColor(color);
                editor.putInt("WidgetPrevColor", PrevInitialColor);
                editor.commit();
                FileSharedPreferences.makeWorldReadable( MY_PACKAGE_NAME, "user_settings");
            });
            colorPickerDialog.setInitialColor(PrevInitialColor);
            colorPickerDialog.show();
        });

        // Same pattern, bound to PlayInitialColor and the key "WidgetPlayColor".
        Play.setOnClickListener(v -> {
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                PlayInitialColor = color;
                Play.setTextColor(color);
                editor.putInt("WidgetPlayColor", PlayInitialColor);
                editor.commit();
                FileSharedPreferences.makeWorldReadable( MY_PACKAGE_NAME, "user_settings");
            });
            colorPickerDialog.setInitialColor(PlayInitialColor);
            colorPickerDialog.show();
        });

        // Same pattern, bound to ArtistInitialColor and the key "WidgetArtistColor".
        Artist.setOnClickListener(v -> {
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                ArtistInitialColor = color;
                Artist.setTextColor(color);
                editor.putInt("WidgetArtistColor", ArtistInitialColor);
                editor.commit();
                FileSharedPreferences.makeWorldReadable( MY_PACKAGE_NAME, "user_settings");
            });
            colorPickerDialog.setInitialColor(ArtistInitialColor);
            colorPickerDialog.show();
        });

        // Same pattern, bound to TitleInitialColor and the key "WidgetTitleColor".
        Title.setOnClickListener(v -> {
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                TitleInitialColor = color;
                Title.setTextColor(color);
                editor.putInt("WidgetTitleColor", TitleInitialColor);
                editor.commit();
                FileSharedPreferences.makeWorldReadable( MY_PACKAGE_NAME, "user_settings");
            });
            colorPickerDialog.setInitialColor(TitleInitialColor);
            colorPickerDialog.show();
        });

        // Same pattern, bound to ShuffleInitialColor and the key "WidgetShuffleColor".
        Shuffle.setOnClickListener(v -> {
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                ShuffleInitialColor = color;
                Shuffle.setTextColor(color);
                editor.putInt("WidgetShuffleColor", ShuffleInitialColor);
                editor.commit();
                FileSharedPreferences.makeWorldReadable( MY_PACKAGE_NAME, "user_settings");
            });
            colorPickerDialog.setInitialColor(ShuffleInitialColor);
            colorPickerDialog.show();
        });

        // Same pattern, bound to RepeatInitialColor and the key "WidgetRepeatColor".
        Repeat.setOnClickListener(v -> {
            colorPickerDialog.setOnColorPickedListener((color, hexVal) -> {
                RepeatInitialColor = color;
                Repeat.setTextColor(color);
                editor.putInt("WidgetRepeatColor", RepeatInitialColor);
                editor.commit();
                FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
            });
            colorPickerDialog.setInitialColor(RepeatInitialColor);
            colorPickerDialog.show();
        });

        return view;
    }

    /**
     * Shows a long toast telling the user to force close by hand, then opens the system
     * app-details screen for SMUSIC_PACKAGE_NAME, where that can be done.
     */
    private void unrooted() {

        Toast.makeText(getContext(), "You must 'Force Close' the app because you are not rooted or superuser rights have not been given.", Toast.LENGTH_LONG).show();

        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pass SMUSIC's package name
        final Uri uri = Uri.fromParts("package", SMUSIC_PACKAGE_NAME, null);
        i.setData(uri);
        startActivity(i);
    }

    /**
     * Each preset pairs a start colour and an end colour, parsed once when the enum class is
     * initialised. Names ending in D form a second set.
     */
    public enum ColorPreset {

        PRESET_1("#fc7272", "#fc609c"),
        PRESET_2("#fc7b79", "#ff850a"),
        PRESET_3("#fa7a90", "#fab71b"),
        PRESET_4("#21c4c2", "#86db51"),
        PRESET_5("#ab73ff", "#29cfc4"),
        PRESET_6("#f49ac1", "#3bc7ff"),
        PRESET_7("#5ee0a1", "#418efa"),
        PRESET_8("#51b0f5", "#733bf5"),
        PRESET_9("#ff758a", "#db58c5"),

        PRESET_1D("#bf6069", "#ad5c34"),
        PRESET_2D("#d6b481", "#8a514c"),
        PRESET_3D("#7d929d", "#8a8642"),
        PRESET_4D("#3f8b8c", "#599954"),
        PRESET_5D("#9182b8", "#4e9695"),
        PRESET_6D("#88b5ac", "#4e649c"),
        PRESET_7D("#88b5ac", "#735f9c"),
        PRESET_9D("#e58075", "#a65d5d"),
        PRESET_10D("#d98f8f", "#783145"),
        PRESET_11D("#dcc586", "#7896a2");

        /**
         * Packed ARGB ints with full alpha, because the six-digit strings carry no alpha
         * component.
         */
        public int startColor, endColor;

        ColorPreset(String start, String end) {
            // Color.parseColor throws IllegalArgumentException for a malformed string, which would
            // make the whole enum fail to initialise.
            this.startColor = Color.parseColor(start);
            this.endColor = Color.parseColor(end);
        }
    }
}
