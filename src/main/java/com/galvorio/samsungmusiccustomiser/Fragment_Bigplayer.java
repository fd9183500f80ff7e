/*
 * Lets the user style the full-size player: text colors for its labels and control buttons, four
 * text sizes set with seekbars, a font for the title, artist and time, and an optional two-color
 * background gradient. onCreateView first reads every saved value from the "user_settings"
 * preferences to seed the widgets, and only then attaches listeners, so seeding writes nothing
 * back. Listeners go through the shared helpers ButtonCode, SeekbarCode and DropdownCode, which
 * write through one shared editor. Most writes commit at once and then call
 * FileSharedPreferences.makeWorldReadable on the same file. Fonts are TTF files in
 * SMusicCustomFonts on external storage: getFont and onActivityResult copy a picked file there,
 * deleteItem removes one, and setFontsDropdown rebuilds the three dropdowns after either.
 */
package com.galvorio.samsungmusiccustomiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.pelvonix.fileprefs.FileSharedPreferences;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * One fragment holds all full-player settings. The views are found once in onCreateView, and the
 * fields below carry state between its listeners and the helper methods.
 */
public class Fragment_Bigplayer extends Fragment {
    /**
     * Holds the result of the last RandomColorFunction call. Callers read it right after each
     * call, before another call replaces it.
     */
    private int randomColor;
    /**
     * The InitialColor fields start as the saved colors. Only the kill button's long-press writes
     * them again afterwards. ButtonCode stores a new color without updating them.
     */
    private int BigTitleInitialColor;
    private int BigArtistInitialColor;
    private int BigTimeInitialColor;
    private int BigShuffleInitialColor;
    private int BigRepeatInitialColor;
    private int BigListInitialColor;
    private int BigSeekbarInitialColor;
    private int BigPlayInitialColor;
    private int BigPrevInitialColor;
    private int BigNextInitialColor;
    private int BigFavInitialColor;
    private int BigAddToInitialColor;
    private int fullPlayerBgGradient1InitialColor;
    private int fullPlayerBgGradient2InitialColor;
    Button fullPlayerBgGradient1;
    Button fullPlayerBgGradient2;
    /**
     * Points to the "user_settings" preferences once onCreateView has loaded them. Every saved
     * value in this fragment is read from here.
     */
    SharedPreferences pref;
    /**
     * The one editor shared by every handler. Values put here reach the file only when a later
     * commit runs.
     */
    private SharedPreferences.Editor editor;
    Spinner dropdown_BigTitle;
    /**
     * The choice fields are adapter positions. 0 is Default, then come the font file names, and
     * the last entry is "--Add a font--".
     */
    int bigTitleChoice;
    Spinner dropdown_BigArtist;
    int bigArtistChoice;
    Spinner dropdown_BigTime;
    int bigTimeChoice;
    /**
     * Number of files in SMusicCustomFonts, counted again before each use. The random font pick
     * uses it as its upper bound.
     */
    private int ItemsNumber;
    /**
     * Passed to makeWorldReadable together with the preferences name after each write.
     */
    private String MY_PACKAGE_NAME;
    /**
     * A single picker serves all color buttons. Each click sets the listener that decides which
     * button and key receive the picked color.
     */
    private ColorPickerDialog colorPickerDialog;
    /**
     * Lists the font folder. GetFiles gives the files and getFileNames gives the names shown in
     * the dropdowns.
     */
    FileListClass FileList = new FileListClass();
    /**
     * Turns the content URI returned by the file chooser into a file path that can be copied.
     */
    RealPathClass realPath = new RealPathClass();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_bigplayer, container, false);
            // requireNonNull throws here if the fragment has no activity, so the package name is
            // always set once the view exists.
            MY_PACKAGE_NAME = Objects.requireNonNull(getActivity()).getPackageName();

            // Created anew each time the view is built, with the dark theme.
            colorPickerDialog = ColorPickerDialog.createColorPickerDialog(getContext(), ColorPickerDialog.DARK_THEME);
            final Button BigTitleButton = view.findViewById(R.id.buttonBigTitle);
            final Button BigNextButton = view.findViewById(R.id.buttonBigNext);
            final Button BigPrevButton = view.findViewById(R.id.buttonBigPrev);
            final Button BigPlayButton = view.findViewById(R.id.buttonBigPlay);
            final Button BigArtistButton = view.findViewById(R.id.buttonBigArtist);
            final Button BigAddToButton = view.findViewById(R.id.buttonBigAddTo);
            final Button BigFavButton = view.findViewById(R.id.buttonBigFav);
            final Button BigListButton = view.findViewById(R.id.buttonBigList);
            final Button BigShuffleButton = view.findViewById(R.id.buttonBigShuffle);
            final Button BigRepeatButton = view.findViewById(R.id.buttonBigRepeat);
            final Button SeekbarButton = view.findViewById(R.id.buttonBigSeekbar);
            final Button TimeButton = view.findViewById(R.id.buttonBigTime);

            ImageButton trashBigTitle = view.findViewById(R.id.trash1);
            ImageButton trashBigArtist = view.findViewById(R.id.trash2);
            ImageButton trashBigTime = view.findViewById(R.id.trash3);
            SwitchButton FullPlayerBg = view.findViewById(R.id.switchFullPlayerGradient);
            final SeekBar ButtonsSeekbar = view.findViewById(R.id.seekBar2);
            final SeekBar TitleSeekbar = view.findViewById(R.id.seekBar10);
            final SeekBar ArtistSeekbar = view.findViewById(R.id.seekBar11);
            final SeekBar TimeSeekbar = view.findViewById(R.id.seekBar17);

            final TextView SeekbarText1 = view.findViewById(R.id.textView7);
            final TextView SeekbarText5 = view.findViewById(R.id.textView15);
            final TextView SeekbarText6 = view.findViewById(R.id.textView16);
            final TextView SeekbarText12 = view.findViewById(R.id.textView22);

            fullPlayerBgGradient1 = view.findViewById(R.id.buttonOthersFullPlayerBgGradient1);
            fullPlayerBgGradient2 = view.findViewById(R.id.buttonOthersFullPlayerBgGradient2);
            dropdown_BigTitle = view.findViewById(R.id.dropdown_BigTitle);
            dropdown_BigArtist = view.findViewById(R.id.dropdown_BigArtist);
            dropdown_BigTime = view.findViewById(R.id.dropdown_BigTime);

            // Fills the dropdowns before the saved colors and sizes load. If counting or listing
            // the folder throws, the exception is ignored and the dropdowns are left without the
            // font list.
            try {
                ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
                setFontsDropdown();
            }
            catch (Exception ignored) { }

            final Button killButton = view.findViewById(R.id.buttonKill);

            // MODE_PRIVATE creates the file readable only by this app. The makeWorldReadable call
            // after it widens access to the same "user_settings" file by name.
            pref = getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            editor = pref.edit();
            FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

            // Colors are ARGB ints. The default is opaque white, used until a color has been saved.
            BigArtistInitialColor = pref.getInt("BigArtistColor", Color.WHITE);
            BigTitleInitialColor = pref.getInt("BigTitleColor", Color.WHITE);
            BigListInitialColor= pref.getInt("BigListColor", Color.WHITE);
            BigShuffleInitialColor= pref.getInt("BigShuffleColor", Color.WHITE);
            BigRepeatInitialColor= pref.getInt("BigRepeatColor", Color.WHITE);
            BigPlayInitialColor = pref.getInt("BigPlayColor", Color.WHITE);
            BigPrevInitialColor= pref.getInt("BigPrevColor", Color.WHITE);
            BigNextInitialColor = pref.getInt("BigNextColor", Color.WHITE);
            BigFavInitialColor= pref.getInt("BigFavColor", Color.WHITE);
            BigAddToInitialColor= pref.getInt("BigAddToColor", Color.WHITE);
            BigSeekbarInitialColor = pref.getInt("BigSeekbarColor", Color.WHITE);
            BigTimeInitialColor = pref.getInt("BigTimeColor", Color.WHITE);
            Boolean fullPlayerCustomBgBool = pref.getBoolean("CustomFullPlayerBg", false);
            fullPlayerBgGradient1InitialColor = pref.getInt("OthersFullPlayerGradient1Color", Color.WHITE);
            fullPlayerBgGradient2InitialColor = pref.getInt("OthersFullPlayerGradient2Color", Color.WHITE);

            // These defaults (artist 15, title 25, buttons 200, time 10) are the same values the
            // long-press on each size label restores.
            final int ArtistSeekbarInitialProgress = pref.getInt("BigArtistSize", 15);
            final int TitleSeekbarInitialProgress = pref.getInt("BigTitleSize", 25);
            final int SeekbarInitialProgress = pref.getInt("BigButtonsSize", 200);
            final int TimeSeekbarInitialProgress = pref.getInt("BigTimeSize", 10);
            // Saved dropdown positions, 0 (Default) when nothing has been saved.
            bigTitleChoice = pref.getInt("BigTitleChoice", 0);
            bigArtistChoice = pref.getInt("BigArtistChoice", 0);
            bigTimeChoice = pref.getInt("BigTimeChoice", 0);

            //STRIKE THROUGH EXPERIMENTAL BUTTONS (PLAY,SHUFFLE,REPEAT)
            BigPlayButton.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike-through marks these buttons as experimental. Their colors are still
            // loaded, applied and saved like the others.
            BigShuffleButton.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            BigRepeatButton.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            BigArtistButton.setTextColor(BigArtistInitialColor);
            BigTitleButton.setTextColor(BigTitleInitialColor);
            BigPrevButton.setTextColor(BigPrevInitialColor);
            BigNextButton.setTextColor(BigNextInitialColor);
            BigAddToButton.setTextColor(BigAddToInitialColor);
            BigListButton.setTextColor(BigListInitialColor);
            BigShuffleButton.setTextColor(BigShuffleInitialColor);
            BigRepeatButton.setTextColor(BigRepeatInitialColor);
            BigPlayButton.setTextColor(BigPlayInitialColor);
            BigFavButton.setTextColor(BigFavInitialColor);
            SeekbarButton.setTextColor(BigSeekbarInitialColor);
            TimeButton.setTextColor(BigTimeInitialColor);
            // The switch starts in its saved state. The gradient buttons below are shown or hidden
            // to match it, the same way its listener does later.
            FullPlayerBg.setChecked(fullPlayerCustomBgBool);
            fullPlayerBgGradient1.setTextColor(fullPlayerBgGradient1InitialColor);
            fullPlayerBgGradient2.setTextColor(fullPlayerBgGradient2InitialColor);

            if(fullPlayerCustomBgBool){
                fullPlayerBgGradient1.setVisibility(View.VISIBLE);
                fullPlayerBgGradient2.setVisibility(View.VISIBLE);
            }
            else {
                fullPlayerBgGradient1.setVisibility(View.GONE);
                fullPlayerBgGradient2.setVisibility(View.GONE);
            }

            // All four bars run 0 to 500. SeekBar clamps a saved value above 500 to 500. The
            // listeners are attached only later, so these setProgress calls do not write anything
            // back.
            TitleSeekbar.setMax(500);
            TitleSeekbar.setProgress(TitleSeekbarInitialProgress);
            ArtistSeekbar.setMax(500);
            ArtistSeekbar.setProgress(ArtistSeekbarInitialProgress);
            ButtonsSeekbar.setMax(500);
            ButtonsSeekbar.setProgress(SeekbarInitialProgress);
            TimeSeekbar.setMax(500);
            TimeSeekbar.setProgress(TimeSeekbarInitialProgress);

            // The labels show the loaded values, since no listener exists yet to set them.
            SeekbarText1.setText("Buttons (Experimental) : " + SeekbarInitialProgress);
            SeekbarText5.setText("Track Title : " + TitleSeekbarInitialProgress);
            SeekbarText6.setText("Track Artist : " + ArtistSeekbarInitialProgress);
            SeekbarText12.setText("Time : " + TimeSeekbarInitialProgress);

            // Applies the saved positions to the adapter built by setFontsDropdown. The listeners
            // that would save a selection are attached afterwards.
            dropdown_BigTitle.setSelection(bigTitleChoice);
            dropdown_BigArtist.setSelection(bigArtistChoice);
            dropdown_BigTime.setSelection(bigTimeChoice);

            // Any exception while wiring is ignored. Every listener after the point of failure
            // then stays unattached.
            try {
                // Showing or hiding both gradient buttons follows the switch. The state is
                // committed immediately, so the switch alone decides whether the saved gradient
                // colors are used.
                FullPlayerBg.setOnCheckedChangeListener((view1, isChecked) -> {
                    if(isChecked){
                        fullPlayerBgGradient1.setVisibility(View.VISIBLE);
                        fullPlayerBgGradient2.setVisibility(View.VISIBLE);
                    }
                    else {
                        fullPlayerBgGradient1.setVisibility(View.GONE);
                        fullPlayerBgGradient2.setVisibility(View.GONE);
                    }
                    editor.putBoolean("CustomFullPlayerBg", isChecked);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                });

                //region FONTS DROPDOWN
                 dropdown_BigTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Position 0 resets to the default typeface. Any other position loads that
                    // file onto BigTitleButton as a preview, and DropdownCode saves both the name
                    // and the position.
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        DropdownCode(false,"BigTitleFont","BigTitleChoice",position,parentView,BigTitleButton,null);
                    }

                    public void onNothingSelected(AdapterView<?> parentView) { }
                });

                dropdown_BigArtist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        DropdownCode(false,"BigArtistFont","BigArtistChoice",position,parentView, BigArtistButton,null);
                    }

                    public void onNothingSelected(AdapterView<?> parentView) { }
                });

                dropdown_BigTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        DropdownCode(false,"BigTimeFont","BigTimeChoice",position,parentView, TimeButton,null);
                    }

                    public void onNothingSelected(AdapterView<?> parentView) { }
                });

                // A long press picks a random font. No button is passed because the random branch
                // only touches the spinner and the preferences.
                dropdown_BigTitle.setOnLongClickListener(v -> {
                    DropdownCode(true,"BigTitleFont","BigTitleChoice",0, null,null,dropdown_BigTitle);
                    return true;
                });

                dropdown_BigArtist.setOnLongClickListener(v -> {
                    DropdownCode(true,"BigArtistFont","BigArtistChoice",0,null,null,dropdown_BigArtist);
                    return true;
                });

                dropdown_BigTime.setOnLongClickListener(v -> {
                    DropdownCode(true,"BigTimeFont","BigTimeChoice",0,null,null, dropdown_BigTime);
                    return true;
                });
                //endregion

                //region KILL BUTTON
                killButton.setOnClickListener(v -> {
                    KillButton kill = new KillButton();
                    kill.KillAction(getContext());
                });
                //endregion

                //region SEEKBARS
                ButtonsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Inside this callback, getProgress() returns the same value as progress.
                        SeekbarText1.setText("Buttons (Experimental) : " + ButtonsSeekbar.getProgress());
                        editor.putInt("BigButtonsSize", progress);
                        editor.commit();
                        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                    }
                    @Override public void onStartTrackingTouch(SeekBar seekBar) { }
                    @Override public void onStopTrackingTouch(SeekBar seekBar) { }
                });

                TitleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SeekbarText5.setText("Track Title : " + TitleSeekbar.getProgress() );
                        editor.putInt("BigTitleSize", progress);
                        editor.commit();
                        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                    }
                    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
                    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
                });

                ArtistSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SeekbarText6.setText("Track Artist : " + ArtistSeekbar.getProgress() );
                        editor.putInt("BigArtistSize", progress);
                        editor.commit();
                        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                    }
                    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
                    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
                });

                TimeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SeekbarText12.setText("Time : " + TimeSeekbar.getProgress() );
                        editor.putInt("BigTimeSize", progress);
                        editor.commit();
                        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                    }
                    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
                    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
                });
                //endregion

                //region DELETE FONT FILES FROM STORAGE
                trashBigTitle.setOnClickListener(v -> deleteItem(getContext(),dropdown_BigTitle));
                trashBigArtist.setOnClickListener(v -> deleteItem(getContext(),dropdown_BigArtist));
                trashBigTime.setOnClickListener(v -> deleteItem(getContext(),dropdown_BigTime));
                //endregion

                //region COLORS CODES
                fullPlayerBgGradient1.setOnClickListener(v -> {
                    // The one colorPickerDialog is shared by all color buttons. Each click swaps
                    // in its own listener before show(), so a picked color goes to the button that
                    // opened the dialog.
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, fullPlayerBgGradient1, "OthersFullPlayerGradient1Color"));
                    colorPickerDialog.show();
                });

                fullPlayerBgGradient2.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, fullPlayerBgGradient2, "OthersFullPlayerGradient2Color"));
                    colorPickerDialog.show();
                });

                // The button's own text color is the preview of the saved color.
                BigTitleButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigTitleButton, "BigTitleColor"));
                    colorPickerDialog.show();
                });

                BigArtistButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigArtistButton, "BigArtistColor"));
                    colorPickerDialog.show();
                });

                BigPrevButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigPrevButton, "BigPrevColor"));
                    colorPickerDialog.show();
                });

                BigNextButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigNextButton, "BigNextColor"));
                    colorPickerDialog.show();
                });

                BigAddToButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigAddToButton, "BigAddToColor"));
                    colorPickerDialog.show();
                });

                BigListButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigListButton, "BigListColor"));
                    colorPickerDialog.show();
                });

                BigShuffleButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigShuffleButton, "BigShuffleColor"));
                    colorPickerDialog.show();
                });

                BigFavButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigFavButton, "BigFavColor"));
                    colorPickerDialog.show();
                });

                BigPlayButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigPlayButton, "BigPlayColor"));
                    colorPickerDialog.show();
                });

                BigRepeatButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, BigRepeatButton, "BigRepeatColor"));
                    colorPickerDialog.show();
                });

                SeekbarButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, SeekbarButton, "BigSeekbarColor"));
                    colorPickerDialog.show();
                });

                TimeButton.setOnClickListener(v -> {
                    colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, TimeButton, "BigTimeColor"));
                    colorPickerDialog.show();
                });
                //endregion

                //region COLORS LONG CLICK (RANDOM) + SEEKBARS LONG CLICK (RETURN DEFAULT)
                fullPlayerBgGradient1.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, fullPlayerBgGradient1, "OthersFullPlayerGradient1Color");
                    return true;
                });

                fullPlayerBgGradient2.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, fullPlayerBgGradient2, "OthersFullPlayerGradient2Color");
                    return true;
                });

                BigTitleButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigTitleButton, "BigTitleColor");
                    return true;
                });

                BigArtistButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigArtistButton, "BigArtistColor");
                    return true;
                });

                BigPrevButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigPrevButton, "BigPrevColor");
                    return true;
                });

                BigNextButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigNextButton, "BigNextColor");
                    return true;
                });

                BigAddToButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigAddToButton, "BigAddToColor");
                    return true;
                });

                BigListButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigListButton, "BigListColor");
                    return true;
                });

                BigShuffleButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigShuffleButton, "BigShuffleColor");
                    return true;
                });

                BigRepeatButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigRepeatButton, "BigRepeatColor");
                    return true;
                });

                BigPlayButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigPlayButton, "BigPlayColor");
                    return true;
                });

                BigFavButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, BigFavButton, "BigFavColor");
                    return true;
                });

                SeekbarButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, SeekbarButton, "BigSeekbarColor");
                    return true;
                });

                TimeButton.setOnLongClickListener(v -> {
                    ButtonCode(true, 0, TimeButton, "BigTimeColor");
                    return true;
                });

                // A long press on a size label resets its bar to the load-time default. The bar's
                // listener then also saves the value and refreshes the label.
                SeekbarText5.setOnLongClickListener(v -> {
                    SeekbarCode(TitleSeekbar, 25, "BigTitleSize");
                    return true;
                });

                SeekbarText6.setOnLongClickListener(v -> {
                    SeekbarCode(ArtistSeekbar, 15, "BigArtistSize");
                    return true;
                });

                SeekbarText12.setOnLongClickListener(v -> {
                    SeekbarCode(TimeSeekbar, 10, "BigTimeSize");
                    return true;
                });

                SeekbarText1.setOnLongClickListener(v -> {
                    SeekbarCode(ButtonsSeekbar, 200, "BigButtonsSize");
                    return true;
                });
                //endregion

                //region EASTER EGG (KILL BUTTON LONG CLICK = EVERYTHING GETS RANDOMIZED !)
                killButton.setOnLongClickListener(v -> {

                        // RandomColorFunction leaves its result in randomColor, so each value must
                        // be read before the next call. The assignment inside setTextColor also
                        // updates the field.
                        RandomColorFunction();
                        BigTitleButton.setTextColor(BigTitleInitialColor = randomColor);
                        editor.putInt("BigTitleColor", BigTitleInitialColor);

                        RandomColorFunction();
                        BigArtistButton.setTextColor(BigArtistInitialColor = randomColor);
                        editor.putInt("BigArtistColor", BigArtistInitialColor);

                        RandomColorFunction();
                        BigNextButton.setTextColor(BigNextInitialColor = randomColor);
                        editor.putInt("BigNextColor", BigNextInitialColor);

                        RandomColorFunction();
                        BigPrevButton.setTextColor(BigPrevInitialColor = randomColor);
                        editor.putInt("BigPrevColor", BigPrevInitialColor);

                        RandomColorFunction();
                        BigPlayButton.setTextColor(BigPlayInitialColor = randomColor);
                        editor.putInt("BigPlayColor", BigPlayInitialColor);

                        RandomColorFunction();
                        BigFavButton.setTextColor(BigFavInitialColor = randomColor);
                        editor.putInt("BigFavColor", BigFavInitialColor);

                        RandomColorFunction();
                        BigAddToButton.setTextColor(BigAddToInitialColor = randomColor);
                        editor.putInt("BigAddToColor", BigAddToInitialColor);

                        RandomColorFunction();
                        BigListButton.setTextColor(BigListInitialColor = randomColor);
                        editor.putInt("BigListColor", BigListInitialColor);

                        RandomColorFunction();
                        BigShuffleButton.setTextColor(BigShuffleInitialColor = randomColor);
                        editor.putInt("BigShuffleColor", BigShuffleInitialColor);

                        RandomColorFunction();
                        BigRepeatButton.setTextColor(BigRepeatInitialColor = randomColor);
                        editor.putInt("BigRepeatColor", BigRepeatInitialColor);

                        RandomColorFunction();
                        SeekbarButton.setTextColor(BigSeekbarInitialColor = randomColor);
                        editor.putInt("BigSeekbarColor", BigSeekbarInitialColor);

                        RandomColorFunction();
                        TimeButton.setTextColor(BigTimeInitialColor = randomColor);
                        editor.putInt("BigTimeColor", BigTimeInitialColor);

                        editor.commit();
                        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

                    return true;
                });
            } catch (Exception ignored) { }
        return view;
    }
    /**
     * Picks uniformly from the color resource array. With 10 entries, nextInt(10) returns an index
     * from 0 to 9. An empty array makes nextInt(0) throw.
     */
    private void RandomColorFunction() {
        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
        randomColor = androidColors[new Random().nextInt(androidColors.length)];
    }

    /**
     * Handles both a manual pick (isRandom false: Position, ParentView and ButtonName are used)
     * and a random pick (isRandom true: DropdownName is used). Either path ends in one commit. Any
     * exception skips the commit and opens the font chooser.
     */
    private void DropdownCode(Boolean isRandom, String FontName, String ChoiceName, int Position, AdapterView<?> ParentView, Button ButtonName, Spinner DropdownName) {
        // Counted again so a random pick reflects files added or deleted since the last count.
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
        try {
            if(!isRandom){
                // Default is stored as an empty font name and previews with Typeface.DEFAULT.
                if (Position == 0) {
                    editor.putString(FontName, "");
                    ButtonName.setTypeface(Typeface.DEFAULT);
                } else {
                    // Any other position is treated as a file name inside SMusicCustomFonts. The
                    // file is loaded before its name is stored under FontName, so an entry that
                    // loads no font is never left in the shared editor for a later commit.
                    ButtonName.setTypeface(Typeface.createFromFile(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts/" + ParentView.getItemAtPosition(Position).toString()));
                    editor.putString(FontName, ParentView.getItemAtPosition(Position).toString());
                }
                // Storing the position lets onCreateView and setFontsDropdown restore the same
                // entry, as long as the list has not changed.
                editor.putInt(ChoiceName, Position);
            }
            else {
                Random r = new Random();
                // Picks an adapter position from 1 to ItemsNumber. ItemsNumber is the font file
                // count, but the adapter also holds Default first and "--Add a font--" last. With
                // 3 files the adapter has 5 entries and the pick is 1, 2 or 3. With no files,
                // nextInt(0) throws IllegalArgumentException and the catch below opens the font
                // chooser instead.
                int randomPosition = r.nextInt(ItemsNumber) + 1;

                // Only the spinner selection and the preferences are set here. The button's
                // typeface is not changed in this branch.
                DropdownName.setSelection(randomPosition);
                editor.putInt(ChoiceName, randomPosition);
                // The stored font name is read back from the spinner at the chosen position, so it
                // matches the list shown.
                editor.putString(FontName, DropdownName.getItemAtPosition(randomPosition).toString());
            }
            editor.commit();
            FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
        }
        catch (Exception e){ getFont();}
    }

    /**
     * Shared by every color button. With isRandom false it applies Color from the picker. With
     * true it ignores Color (callers pass 0) and draws one from R.array.androidcolors. Only the
     * button text color and the preference are set here, not the button's InitialColor field.
     */
    private void ButtonCode(Boolean isRandom, int Color, Button ButtonName, String SharedPreferenceColorName) {

        // On a random pick, the color comes from the field RandomColorFunction fills.
        if(isRandom)
        {
            RandomColorFunction();
            Color = randomColor;
        }
            // Sets the dialog's starting color for its next show from the color just applied.
            colorPickerDialog.setInitialColor(Color);
            // The button text shows the color, and the same value is committed under the key given
            // by the caller.
            ButtonName.setTextColor(Color);
            editor.putInt(SharedPreferenceColorName, Color);
            editor.commit();
            FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    }

    /**
     * setProgress triggers the bar's listener, which saves and commits the same value. The put and
     * commit here then write it once more.
     */
    private void SeekbarCode(SeekBar SeekbarName, int Progress, String SharedPreferencesName) {
        SeekbarName.setProgress(Progress);
        editor.putInt(SharedPreferencesName, Progress);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    }

    /**
     * Builds one adapter shared by all three dropdowns. With files a.ttf and b.ttf in the order
     * getFileNames returns them, the list is Default, a.ttf, b.ttf, "--Add a font--". It then
     * restores each saved position.
     */
    public void setFontsDropdown(){

            try { ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_dropdown_item, FileList.getFileNames(FileList.GetFiles(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts")));
                    // The entry is appended after the file names, and Default is then inserted at
                    // position 0. This keeps file names at positions 1 to ItemsNumber.
                    spinnerArrayAdapter.add("--Add a font--");
                    spinnerArrayAdapter.insert("Default",0);

                    dropdown_BigTime.setAdapter(spinnerArrayAdapter);
                    dropdown_BigTitle.setAdapter(spinnerArrayAdapter);
                    dropdown_BigArtist.setAdapter(spinnerArrayAdapter);

                    // The choices are read again from preferences because this also runs after
                    // fonts are added or deleted, not only at creation.
                    bigTitleChoice = pref.getInt("BigTitleChoice", 0);
                    bigArtistChoice = pref.getInt("BigArtistChoice", 0);
                    bigTimeChoice = pref.getInt("BigTimeChoice", 0);

                    dropdown_BigTitle.setSelection(bigTitleChoice);
                    dropdown_BigArtist.setSelection(bigArtistChoice);
                    dropdown_BigTime.setSelection(bigTimeChoice);
            }
            catch (Exception ignored){ }
        // Placed outside the try, so the count is refreshed even if building the adapter failed.
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
    }

    /**
     * Opens a system chooser for a font file. The result arrives in onActivityResult under request
     * code 1.
     */
    public void getFont() {
        Intent intent = new Intent();
        // Above Android 9 (P), the chooser asks for the font/ttf MIME type. On Android 9 and
        // earlier it asks for application/octet-stream.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            intent.setType("font/ttf");
        } else {
            intent.setType("application/octet-stream");
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Font (TTF)"), 1);
    }

    /**
     * Handles only request code 1, the chooser started by getFont. Any other request code passes
     * through to the superclass only.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            try {
                // Only the URI path text is checked for ".ttf", not the file contents. A null
                // result or a null path throws, and the outer catch shows the file-picker error.
                if (Objects.requireNonNull(Objects.requireNonNull(data.getData()).getPath()).contains(".ttf"))
                {
                    File srcFile;
                    srcFile = new File(realPath.getPathFromURI(getContext(),data.getData()));
                    Log.e("PATH : ",realPath.getPathFromURI(getContext(),data.getData()));
                    // copyFileToDirectory keeps the source file name and creates the folder if it
                    // is missing. The dropdowns are rebuilt only after a successful copy.
                    File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts");
                    try {
                        FileUtils.copyFileToDirectory(srcFile, destDir);
                        setFontsDropdown();
                    } catch (IOException e1) {
                        Toast.makeText(getContext(),"CAN NOT COPY FONT FILE, CHECK THE APP PERMISSIONS !",Toast.LENGTH_LONG).show();
                        e1.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(getContext(),"Please select a .ttf font file",Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                Toast.makeText(getContext(),R.string.filepickererror,Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * The file is resolved from the selection when the trash icon is pressed, so the dialog
     * deletes that file even if the selection changes while it is open.
     */
    public void deleteItem(Context context,Spinner Dropdown){

        String DropdownSelectedItem = Dropdown.getSelectedItem().toString();
        // Default and "--Add a font--" name no file in the folder. forceDelete then throws
        // FileNotFoundException, an IOException, and the error toast is shown.
        final File filetoremove = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/" + DropdownSelectedItem);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage("Are you sure you want to delete " + Dropdown.getSelectedItem() + " file definitely ?")
               .setPositiveButton("Yes", (dialog, id) -> {
                                                        try {
                                                            FileUtils.forceDelete(filetoremove);
                                                            Toast.makeText(context,"The file was removed with success ^_^",Toast.LENGTH_LONG).show();
                                                            // Rebuilding the list drops the deleted name. The
                                                            // saved positions are not adjusted, so a stored
                                                            // index can now point to a different entry.
                                                            setFontsDropdown();
                                                        } catch (IOException e1) {
                                                            e1.printStackTrace();
                                                            Toast.makeText(context,"An error occured to remove the file :/",Toast.LENGTH_LONG).show();
                                                        }
                                                    })
               .setNegativeButton("No", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each time the fragment is reported visible, the font list is rebuilt so it shows the
     * folder's current contents.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setFontsDropdown();
        }
    }
}
