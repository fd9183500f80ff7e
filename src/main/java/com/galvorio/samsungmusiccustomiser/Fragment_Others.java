/*
 * Lets the user pick colors, text sizes and custom fonts for a set of text elements, and saves
 * every change at once to the "user_settings" preferences file. After each commit the file is made
 * world-readable again. onCreateView loads the saved values into thirteen color buttons, six seek
 * bars and five font spinners, then attaches listeners that all go through ButtonCode, SeekbarCode
 * or DropdownCode. These share one editor and one color picker dialog. Font files sit in
 * SMusicCustomFonts on external storage: setFontsDropdown lists them, getFont and onActivityResult
 * copy a picked .ttf there, and deleteItem removes one. Long presses reset a size, pick a random
 * font or color, or, on the kill button, randomize every color.
 */
package com.galvorio.samsungmusiccustomiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Holds widget references and saved values for one view; every field below is filled in
 * onCreateView before any listener can run.
 */
public class Fragment_Others extends Fragment {

    /**
     * One dialog serves all thirteen color buttons. Each button click replaces its listener before
     * showing it, so a picked color always goes to the button that opened the dialog.
     */
    private ColorPickerDialog colorPickerDialog;
    /**
     * Opened in onCreateView; every saved value is read from this "user_settings" file and every
     * handler writes back to it.
     */
    SharedPreferences pref;
    /**
     * Single editor reused by every handler. Each handler stages its keys and then commits, so
     * anything staged but not yet committed is written by whichever commit comes next.
     */
    private SharedPreferences.Editor editor;
    /**
     * The *InitialColor fields hold each button's saved color. They are only reassigned by the
     * kill button's long press.
     */
    private int TitleInitialColor;
    private int ArtistInitialColor;
    private int MainTextsInitialColor;
    private int SecTextsInitialColor;
    private int SMusicIconInitialColor;
    /**
     * Taken from the hosting activity in onCreateView and passed, with "user_settings", to every
     * makeWorldReadable call.
     */
    private String MY_PACKAGE_NAME;
    private int TabsTextInitialColor;
    private int HomeMainTextsInitialColor;
    private int HomeSubTextsInitialColor;
    private int Home3DotsInitialColor;
    private int HomeBgInitialColor;
    private int HomePopupTextInitialColor;
    private int HomeActionbarTitleTextInitialColor;
    private int HomeActionbarSubtitleTextInitialColor;
    /**
     * Lists the font folder: the length of GetFiles feeds ItemsNumber, and getFileNames supplies
     * the spinner entries.
     */
    FileListClass FileList = new FileListClass();
    /**
     * Number of files in the font folder, recounted in onCreateView, DropdownCode and
     * setFontsDropdown; it is read only as the bound for a random font position.
     */
    private int ItemsNumber;
    Spinner dropdown_OthersTitle;
    Spinner dropdown_OthersArtist;
    Spinner dropdown_OthersMainTexts;
    Spinner dropdown_OthersSecTexts;
    Spinner dropdown_OthersTabsText;
    /**
     * Turns the content URI returned by the file picker into a file path that can be copied.
     */
    RealPathClass realPath = new RealPathClass();
    /**
     * Output slot of RandomColorFunction. Every caller reads it right after the call, and the kill
     * button's long press overwrites it thirteen times in a row.
     */
    private int randomColor;
    /**
     * Saved spinner positions, not font names. Position 0 is the Default entry, so the fallback of
     * 0 means the system font.
     */
    int othersTitleChoice;
    int othersArtistChoice;
    int othersMainTextsChoice;
    int othersSecTextsChoice;
    int othersTabsTextChoice;

    /**
     * Order of steps: inflate, open preferences, build the picker, find views, fill the font
     * spinners, load saved values, apply them to widgets, then attach listeners. Listeners come
     * last so the initial setProgress calls cannot trigger writes back to the file.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_others, container, false);

        // requireNonNull throws if the fragment is not attached to an activity, so nothing below
        // runs in that case.
        MY_PACKAGE_NAME = Objects.requireNonNull(getActivity()).getPackageName();
        pref = getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        // Applied once at start, so the file is readable before the user changes anything.
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

        // Created once per view and reused; a button click only swaps the dialog's listener.
        colorPickerDialog = ColorPickerDialog.createColorPickerDialog(getContext(), ColorPickerDialog.DARK_THEME);

        //NORMAL INITIALISATION START
        Button MainTexts = view.findViewById(R.id.buttonOthersMainTexts);
        Button SecondTexts = view.findViewById(R.id.buttonOthersSecTexts);
        Button Artist = view.findViewById(R.id.buttonOthersArtist);
        Button Title = view.findViewById(R.id.buttonOthersTitle);
        Button SMusicIconButton = view.findViewById(R.id.buttonSMusicIcon);
        Button TabsTextButton = view.findViewById(R.id.buttonTabsText);
        Button HomeMainTexts = view.findViewById(R.id.buttonOthersHomeMainTexts);
        Button HomeSubTexts = view.findViewById(R.id.buttonOthersHomeSubTexts);
        Button HomeBg = view.findViewById(R.id.buttonOthersHomeBackground);
        Button HomeActionbarTitle = view.findViewById(R.id.buttonOthersHomeActionbarTitle);
        Button HomeActionbarSubtitle = view.findViewById(R.id.buttonOthersHomeActionbarSubtitle);
        Button Home3Dots = view.findViewById(R.id.buttonOthersHome3dots);
        Button HomePopup = view.findViewById(R.id.buttonOthersHomePopupText);
        ImageButton trashOthersTitle = view.findViewById(R.id.trash1);
        ImageButton trashOthersArtist = view.findViewById(R.id.trash2);
        ImageButton trashOthersMainTexts = view.findViewById(R.id.trash3);
        ImageButton trashOthersSecTexts = view.findViewById(R.id.trash4);
        ImageButton trashOthersTabsText = view.findViewById(R.id.trash5);
        final TextView MainTextsTextView = view.findViewById(R.id.textView16);
        final TextView SecTextsTextView = view.findViewById(R.id.textView22);
        final TextView TitleTextView = view.findViewById(R.id.textView7);
        final TextView ArtistTextView = view.findViewById(R.id.textView15);
        final TextView SMusicIconTextView = view.findViewById(R.id.textView13);
        final TextView TabsTextTextView = view.findViewById(R.id.textView14);
        final SeekBar MainTextsSeekbar = view.findViewById(R.id.seekBar11);
        final SeekBar SecTextsSeekbar = view.findViewById(R.id.seekBar17);
        final SeekBar TitleSeekbar = view.findViewById(R.id.seekBar2);
        final SeekBar ArtistSeekbar = view.findViewById(R.id.seekBar10);
        final SeekBar SMusicIconSeekbar = view.findViewById(R.id.seekBar3);
        final SeekBar TabsTextSeekbar = view.findViewById(R.id.seekBar12);
        dropdown_OthersTitle = view.findViewById(R.id.dropdown_OthersTitle);
        dropdown_OthersArtist = view.findViewById(R.id.dropdown_OthersArtist);
        dropdown_OthersMainTexts = view.findViewById(R.id.dropdown_OthersMainTexts);
        dropdown_OthersSecTexts = view.findViewById(R.id.dropdown_OthersSecTexts);
        dropdown_OthersTabsText = view.findViewById(R.id.dropdown_OthersTabsText);
        try{
            // The count is taken before setFontsDropdown, which counts again at its end. If
            // listing throws, the exception is swallowed, the spinners stay empty and the rest of
            // the screen still loads.
            ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
            setFontsDropdown();
        } catch(Exception ignored){ }
        // Found outside the try above, so it exists even when font listing fails.
        Button killButton = view.findViewById(R.id.buttonKill);

        // With nothing saved, every color falls back to white except the home background, which
        // falls back to black.
        MainTextsInitialColor = pref.getInt("OthersMainTextsColor", Color.WHITE);
        SecTextsInitialColor = pref.getInt("OthersSecTextsColor", Color.WHITE);
        ArtistInitialColor = pref.getInt("OthersArtistColor", Color.WHITE);
        TitleInitialColor = pref.getInt("OthersTitleColor", Color.WHITE);
        SMusicIconInitialColor = pref.getInt("SMusicIconColor", Color.WHITE);
        TabsTextInitialColor = pref.getInt("TabsTextColor", Color.WHITE);
        HomeMainTextsInitialColor = pref.getInt("OthersHomeMainTextsColor", Color.WHITE);
        HomeSubTextsInitialColor = pref.getInt("OthersHomeSubTextsColor", Color.WHITE);
        HomeBgInitialColor = pref.getInt("OthersHomeBgColor", Color.BLACK);
        Home3DotsInitialColor = pref.getInt("OthersHome3DotsColor", Color.WHITE);
        HomePopupTextInitialColor = pref.getInt("OthersHomePopupTextColor", Color.WHITE);
        HomeActionbarTitleTextInitialColor = pref.getInt("OthersHomeActionbarTitleTextColor", Color.WHITE);
        HomeActionbarSubtitleTextInitialColor = pref.getInt("OthersHomeActionbarSubtitleTextColor", Color.WHITE);
        // Size defaults. The label long presses pass the same numbers to SeekbarCode, so a reset
        // returns each size to the value shown before anything was saved.
        int MainTextsSize = pref.getInt("OthersMainTextsSize", 13);
        int SecTextsSize = pref.getInt("OthersSecTextsSize", 15);
        int TitleSize = pref.getInt("OthersTitleSize", 25);
        int ArtistSize = pref.getInt("OthersArtistSize", 15);
        int SMusicIconSize = pref.getInt("OthersSMusicIconSize", 650);
        final int TabsTextSize = pref.getInt("OthersTabsTextSize", 15);
        // Only positions are read here; the font file names live under separate *Font keys that
        // only DropdownCode writes.
        othersTitleChoice = pref.getInt("OthersTitleChoice", 0);
        othersArtistChoice = pref.getInt("OthersArtistChoice", 0);
        othersMainTextsChoice = pref.getInt("OthersMainTextsChoice", 0);
        othersSecTextsChoice = pref.getInt("OthersSecTextsChoice", 0);
        othersTabsTextChoice = pref.getInt("OthersTabsTextChoice", 0);

        // Each button's text color is its preview, starting from the saved value.
        MainTexts.setTextColor(MainTextsInitialColor);
        SecondTexts.setTextColor(SecTextsInitialColor);
        Artist.setTextColor(ArtistInitialColor);
        Title.setTextColor(TitleInitialColor);
        SMusicIconButton.setTextColor(SMusicIconInitialColor);
        TabsTextButton.setTextColor(TabsTextInitialColor);
        HomeMainTexts.setTextColor(HomeMainTextsInitialColor);
        HomeSubTexts.setTextColor(HomeSubTextsInitialColor);
        Home3Dots.setTextColor(Home3DotsInitialColor);
        HomeActionbarTitle.setTextColor(HomeActionbarTitleTextInitialColor);
        HomeActionbarSubtitle.setTextColor(HomeActionbarSubtitleTextInitialColor);
        HomeBg.setTextColor(HomeBgInitialColor);
        HomePopup.setTextColor(HomePopupTextInitialColor);

        // The seek bar listeners rewrite these labels in the same "name : value" form.
        MainTextsTextView.setText("Main Texts : " + (MainTextsSize));
        SecTextsTextView.setText("Second Texts : " + (SecTextsSize));
        TitleTextView.setText("Track Title : " + (TitleSize));
        ArtistTextView.setText("Track Artist : " + (ArtistSize));
        // Kept in locals; the listeners build fresh text from the bar's progress instead of
        // reusing them.
        final String SMusicIconLabel = "Samsung Music Icon : " + (SMusicIconSize);
        SMusicIconTextView.setText(SMusicIconLabel);
        final String TabsTextLabel = "Tabs Text : " + (TabsTextSize);
        TabsTextTextView.setText(TabsTextLabel);

        //SEEK BAR
        MainTextsSeekbar.setMax(150);
        // The listener is not attached yet, so this does not write the value back.
        MainTextsSeekbar.setProgress(MainTextsSize);

        SecTextsSeekbar.setMax(150);
        SecTextsSeekbar.setProgress(SecTextsSize);

        TitleSeekbar.setMax(150);
        TitleSeekbar.setProgress(TitleSize);

        ArtistSeekbar.setMax(150);
        ArtistSeekbar.setProgress(ArtistSize);

        // setMax must come before setProgress because progress is clamped to the current max.
        // SeekBar's default max is 100, so setting 650 before setMax(2000) would leave the bar at
        // 100.
        SMusicIconSeekbar.setMax(2000);
        SMusicIconSeekbar.setProgress(SMusicIconSize);

        TabsTextSeekbar.setMax(150);
        // The text-size bars range 0 to 150, so a saved value above 150 shows as 150.
        TabsTextSeekbar.setProgress(TabsTextSize);

        //DROPDOWN
        dropdown_OthersTitle.setSelection(othersTitleChoice);
        dropdown_OthersArtist.setSelection(othersArtistChoice);
        dropdown_OthersMainTexts.setSelection(othersMainTextsChoice);
        dropdown_OthersSecTexts.setSelection(othersSecTextsChoice);
        dropdown_OthersTabsText.setSelection(othersTabsTextChoice);
        //EVERYTHING USEFUL FUNCTIONS
        try{
            // A Spinner also reports the selection it holds when it is first laid out. Each
            // listener therefore runs once for the saved position and applies the saved font to
            // its button without a user touch.
            dropdown_OthersTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // false selects the normal branch: the Title button previews the font, and the
                    // font name and position go to the two keys.
                    DropdownCode(false, "OthersTitleFont", "OthersTitleChoice", position, parentView, Title, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) { }
            });
            // Same pattern as the Title spinner, with the Artist keys and button.
            dropdown_OthersArtist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    DropdownCode(false, "OthersArtistFont", "OthersArtistChoice", position, parentView, Artist, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) { }
            });
            // Same pattern for the main texts, previewed on the MainTexts button.
            dropdown_OthersMainTexts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    DropdownCode(false, "OthersMainTextsFont", "OthersMainTextsChoice", position, parentView, MainTexts, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) { }
            });
            // Same pattern for the second texts.
            dropdown_OthersSecTexts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    DropdownCode(false, "OthersSecTextsFont", "OthersSecTextsChoice", position, parentView, SecondTexts, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) { }
            });
            // Same pattern for the tab text, previewed on TabsTextButton.
            dropdown_OthersTabsText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    DropdownCode(false, "OthersTabsTextFont", "OthersTabsTextChoice", position, parentView, TabsTextButton, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) { }
            });
            // Long press picks a random font. The position argument is ignored, and the spinner
            // itself is passed so DropdownCode can move its selection.
            dropdown_OthersTitle.setOnLongClickListener(v -> {
                DropdownCode(true, "OthersTitleFont", "OthersTitleChoice", 0, null, null, dropdown_OthersTitle);
                return true;
            });
            dropdown_OthersArtist.setOnLongClickListener(v -> {
                DropdownCode(true, "OthersArtistFont", "OthersArtistChoice", 0, null, null, dropdown_OthersArtist);
                return true;
            });
            dropdown_OthersMainTexts.setOnLongClickListener(v -> {
                DropdownCode(true, "OthersMainTextsFont", "OthersMainTextsChoice", 0, null, null, dropdown_OthersMainTexts);
                return true;
            });
            dropdown_OthersSecTexts.setOnLongClickListener(v -> {
                DropdownCode(true, "OthersSecTextsFont", "OthersSecTextsChoice", 0, null, null, dropdown_OthersSecTexts);
                return true;
            });
            dropdown_OthersTabsText.setOnLongClickListener(v -> {
                DropdownCode(true, "OthersTabsTextFont", "OthersTabsTextChoice", 0, null, null, dropdown_OthersTabsText);
                return true;
            });

            // Each click builds a new KillButton and hands it the current context.
            killButton.setOnClickListener(v -> {
                KillButton kill = new KillButton();
                kill.KillAction(getContext());
            });

            // Each size listener refreshes its label and saves on every progress change. fromUser
            // is not checked, so programmatic changes from SeekbarCode also land here, and a drag
            // commits once per step.
            SMusicIconSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //writing new SeekbarText value with actual seekbar progress number
                    SMusicIconTextView.setText("Samsung Music Icon : " + (SMusicIconSeekbar.getProgress()));

                    // commit writes synchronously, so the file is on disk before makeWorldReadable
                    // runs on it.
                    editor.putInt("OthersSMusicIconSize", progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
            });

            // Same pattern for the tab text size.
            TabsTextSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //writing new SeekbarText value with actual seekbar progress number
                    TabsTextTextView.setText("Tabs Text : " + (TabsTextSeekbar.getProgress()));

                    editor.putInt("OthersTabsTextSize", progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
            });

            // Same pattern for the track title size.
            TitleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //writing new SeekbarText value with actual seekbar progress number
                    TitleTextView.setText("Track Title : " + TitleSeekbar.getProgress());

                    editor.putInt("OthersTitleSize", progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
            });

            // Same pattern for the track artist size.
            ArtistSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //writing new SeekbarText value with actual seekbar progress number
                    ArtistTextView.setText("Track Artist : " + (ArtistSeekbar.getProgress()));

                    editor.putInt("OthersArtistSize", progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
            });

            // Same pattern for the main texts size.
            MainTextsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //writing new SeekbarText value with actual seekbar progress number
                    MainTextsTextView.setText("Main Texts : " + (MainTextsSeekbar.getProgress()));

                    editor.putInt("OthersMainTextsSize", progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
            });

            // Same pattern for the second texts size.
            SecTextsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //writing new SeekbarText value with actual seekbar progress number
                    SecTextsTextView.setText("Second Texts : " + (SecTextsSeekbar.getProgress()));

                    editor.putInt("OthersSecTextsSize", progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
            });

            // Each trash icon acts on whatever entry its spinner shows at the moment of the click,
            // not on a font saved earlier.
            View.OnClickListener trashTitleClick = view1 -> deleteItem(getContext(), dropdown_OthersTitle);
            trashOthersTitle.setOnClickListener(trashTitleClick);

            View.OnClickListener trashArtistClick = view1 -> deleteItem(getContext(), dropdown_OthersArtist);
            trashOthersArtist.setOnClickListener(trashArtistClick);

            View.OnClickListener trashMainTextsClick = view1 -> deleteItem(getContext(), dropdown_OthersMainTexts);
            trashOthersMainTexts.setOnClickListener(trashMainTextsClick);

            View.OnClickListener trashSecTextsClick = view1 -> deleteItem(getContext(), dropdown_OthersSecTexts);
            trashOthersSecTexts.setOnClickListener(trashSecTextsClick);

            View.OnClickListener trashTabsTextClick = view1 -> deleteItem(getContext(), dropdown_OthersTabsText);
            trashOthersTabsText.setOnClickListener(trashTabsTextClick);

            // Click binds the shared picker to this button and key, then shows it.
            HomeBg.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, HomeBg, "OthersHomeBgColor"));
                // The existing comment on the Title button applies to every button here: each
                // seek-bar move in the dialog calls ButtonCode, so the button and the file update
                // live while the dialog is open.
                colorPickerDialog.show();
            });

            HomePopup.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, HomePopup, "OthersHomePopupTextColor"));
                colorPickerDialog.show();
            });

            HomeActionbarSubtitle.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, HomeActionbarSubtitle, "OthersHomeActionbarSubtitleTextColor"));
                colorPickerDialog.show();
            });

            HomeActionbarTitle.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, HomeActionbarTitle, "OthersHomeActionbarTitleTextColor"));
                colorPickerDialog.show();
            });

            Home3Dots.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Home3Dots, "OthersHome3DotsColor"));
                colorPickerDialog.show();
            });

            HomeMainTexts.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, HomeMainTexts, "OthersHomeMainTextsColor"));
                colorPickerDialog.show();
            });

            HomeSubTexts.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, HomeSubTexts, "OthersHomeSubTextsColor"));
                colorPickerDialog.show();
            });

            MainTexts.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, MainTexts, "OthersMainTextsColor"));
                colorPickerDialog.show();
            });

            SecondTexts.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, SecondTexts, "OthersSecTextsColor"));
                colorPickerDialog.show();
            });

            Artist.setOnClickListener(v -> {
                //COLOR PICKER
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Artist, "OthersArtistColor"));
                colorPickerDialog.show();
            });

            Title.setOnClickListener(v -> {
                // The onColorPicked() listener function will be called when color picked, or when the color seek bar was changed
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Title, "OthersTitleColor"));
                colorPickerDialog.show();
            });

            SMusicIconButton.setOnClickListener(v -> {
                // The onColorPicked() listener function will be called when color picked, or when the color seek bar was changed
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, SMusicIconButton, "SMusicIconColor"));
                colorPickerDialog.show();
            });

            // Same binding pattern for the tab text color.
            TabsTextButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, TabsTextButton, "TabsTextColor"));
                colorPickerDialog.show();
            });

            // Long press passes isRandom true; ButtonCode ignores the 0 and applies a random
            // palette color instead.
            HomeActionbarSubtitle.setOnLongClickListener(v -> {
                ButtonCode(true, 0, HomeActionbarSubtitle, "OthersHomeActionbarSubtitleTextColor");
                return true;
            });

            HomeActionbarTitle.setOnLongClickListener(v -> {
                ButtonCode(true, 0, HomeActionbarTitle, "OthersHomeActionbarTitleTextColor");
                return true;
            });

            HomePopup.setOnLongClickListener(v -> {
                ButtonCode(true, 0, HomePopup, "OthersHomePopupTextColor");
                return true;
            });

            HomeBg.setOnLongClickListener(v -> {
                ButtonCode(true, 0, HomeBg, "OthersHomeBgColor");
                return true;
            });

            Home3Dots.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Home3Dots, "OthersHome3DotsColor");
                return true;
            });

            HomeMainTexts.setOnLongClickListener(v -> {
                ButtonCode(true, 0, HomeMainTexts, "OthersHomeMainTextsColor");
                return true;
            });

            HomeSubTexts.setOnLongClickListener(v -> {
                ButtonCode(true, 0, HomeSubTexts, "OthersHomeSubTextsColor");
                return true;
            });

            TabsTextButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, TabsTextButton, "TabsTextColor");
                return true;
            });

            SMusicIconButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, SMusicIconButton, "SMusicIconColor");
                return true;
            });

            Title.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Title, "OthersTitleColor");
                return true;
            });

            Artist.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Artist, "OthersArtistColor");
                return true;
            });

            MainTexts.setOnLongClickListener(v -> {
                ButtonCode(true, 0, MainTexts, "OthersMainTextsColor");
                return true;
            });

            SecondTexts.setOnLongClickListener(v -> {
                ButtonCode(true, 0, SecondTexts, "OthersSecTextsColor");
                return true;
            });

            // Long press on a size label resets that bar to its default. If the value changes,
            // setProgress also fires the bar's listener, which writes the same key and refreshes
            // the label.
            MainTextsTextView.setOnLongClickListener(v -> {
                SeekbarCode(MainTextsSeekbar, 13, "OthersMainTextsSize");
                return true;
            });

            SecTextsTextView.setOnLongClickListener(v -> {
                SeekbarCode(SecTextsSeekbar, 15, "OthersSecTextsSize");
                return true;
            });

            TitleTextView.setOnLongClickListener(v -> {
                SeekbarCode(TitleSeekbar, 25, "OthersTitleSize");
                return true;
            });

            ArtistTextView.setOnLongClickListener(v -> {
                SeekbarCode(ArtistSeekbar, 15, "OthersArtistSize");
                return true;
            });

            // The icon size resets to 650, which fits only because its bar max was raised to 2000.
            SMusicIconTextView.setOnLongClickListener(v -> {
                SeekbarCode(SMusicIconSeekbar, 650, "OthersSMusicIconSize");
                return true;
            });

            TabsTextTextView.setOnLongClickListener(v -> {
                SeekbarCode(TabsTextSeekbar, 15, "OthersTabsTextSize");
                return true;
            });

            // Long press randomizes all thirteen colors. Each one is also written into its
            // InitialColor field.
            killButton.setOnLongClickListener(v -> {
                //Title
                RandomColorFunction();
                // The assignment inside the call stores the new color in the field and applies it
                // to the button in one step.
                Title.setTextColor(TitleInitialColor = randomColor);
                editor.putInt("OthersTitleColor", TitleInitialColor);

                //Artist
                RandomColorFunction();
                Artist.setTextColor(ArtistInitialColor = randomColor);
                editor.putInt("OthersArtistColor", ArtistInitialColor);

                //MainTexts
                RandomColorFunction();
                MainTexts.setTextColor(MainTextsInitialColor = randomColor);
                editor.putInt("OthersMainTextsColor", MainTextsInitialColor);

                //SecondTexts
                RandomColorFunction();
                SecondTexts.setTextColor(SecTextsInitialColor = randomColor);
                editor.putInt("OthersSecTextsColor", SecTextsInitialColor);

                //SMusicIcon
                RandomColorFunction();
                SMusicIconButton.setTextColor(SMusicIconInitialColor = randomColor);
                editor.putInt("SMusicIconColor", SMusicIconInitialColor);

                //Tabs Text
                RandomColorFunction();
                TabsTextButton.setTextColor(TabsTextInitialColor = randomColor);
                editor.putInt("TabsTextColor", TabsTextInitialColor);

                //HomeMainTexts
                RandomColorFunction();
                HomeMainTexts.setTextColor(HomeMainTextsInitialColor = randomColor);
                editor.putInt("OthersHomeMainTextsColor", HomeMainTextsInitialColor);

                //HomeSubTexts
                RandomColorFunction();
                HomeSubTexts.setTextColor(HomeSubTextsInitialColor = randomColor);
                editor.putInt("OthersHomeSubTextsColor", HomeSubTextsInitialColor);

                //Home3Dots
                RandomColorFunction();
                Home3Dots.setTextColor(Home3DotsInitialColor = randomColor);
                editor.putInt("OthersHome3DotsColor", Home3DotsInitialColor);

                //HomeBg
                RandomColorFunction();
                HomeBg.setTextColor(HomeBgInitialColor = randomColor);
                editor.putInt("OthersHomeBgColor", HomeBgInitialColor);
                // This commit writes the ten colors staged so far; the last three are written by
                // the commit after them.
                editor.commit();

                //HomePopupText
                RandomColorFunction();
                HomePopup.setTextColor(HomePopupTextInitialColor = randomColor);
                editor.putInt("OthersHomePopupTextColor", HomePopupTextInitialColor);

                //HomeActionbarTitle
                RandomColorFunction();
                HomeActionbarTitle.setTextColor(HomeActionbarTitleTextInitialColor = randomColor);
                editor.putInt("OthersHomeActionbarTitleTextColor", HomeActionbarTitleTextInitialColor);

                //HomeActionbarSubtitleTextView
                RandomColorFunction();
                HomeActionbarSubtitle.setTextColor(HomeActionbarSubtitleTextInitialColor = randomColor);
                editor.putInt("OthersHomeActionbarSubtitleTextColor", HomeActionbarSubtitleTextInitialColor);
                editor.commit();
                // One readability update covers both commits.
                FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                return true;
            });

        } catch (Exception e){
        }

        // If a listener setup above threw, the catch swallowed it; the view is still returned, and
        // every listener after the failing one is left unset.
        return view;
    }
    /**
     * Picks one entry of the androidcolors resource at random: nextInt(length) gives an index from
     * 0 to length-1, so with 20 colors it is 0 to 19. The resource is read again on each call.
     */
    private void RandomColorFunction() {
        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
        randomColor = androidColors[new Random().nextInt(androidColors.length)];
    }
    /**
     * Two modes. Normal mode applies the item at Position: 0 clears the saved name and shows the
     * system font; any other position loads the file named by the item and saves its name and
     * position. The last item, "--Add a font--", names no file, so Typeface.createFromFile throws
     * and the catch calls getFont. Picking that entry is how the picker opens. Random mode moves
     * the spinner and saves the new position and name. ItemsNumber is recounted first so the
     * random bound matches the folder as it is now.
     */
    private void DropdownCode(Boolean isRandom, String FontName, String ChoiceName, int Position, AdapterView<?> ParentView, Button ButtonName, Spinner DropdownName) {
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
        try{
            if(!isRandom){
                // Example with files a.ttf and b.ttf: the entries are Default 0, a.ttf 1, b.ttf 2
                // and "--Add a font--" 3. Position 2 loads SMusicCustomFonts/b.ttf and saves
                // "b.ttf" with 2; position 3 throws and opens the picker.
                if(Position == 0) {
                    //"Default" entry: fall back to the system font
                    editor.putString(FontName, "");
                    ButtonName.setTypeface(Typeface.DEFAULT);
                } else {
                    ButtonName.setTypeface(Typeface.createFromFile(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts/" + ParentView.getItemAtPosition(Position).toString()));
                    editor.putString(FontName, ParentView.getItemAtPosition(Position).toString());
                }
                editor.putInt(ChoiceName, Position);
            } else {
                Random r = new Random();
                // The range is 1 to ItemsNumber. With 3 font files that is 1..3, past the Default
                // entry at 0. With no font files, nextInt(0) throws and the catch opens the
                // font picker instead.
                int randomPosition = r.nextInt(ItemsNumber) + 1;
                // When the position changes, this fires the spinner's item listener, which runs
                // the normal branch for the same position and previews the font on its button.
                DropdownName.setSelection(randomPosition);
                editor.putInt(ChoiceName, randomPosition);
                editor.putString(FontName, DropdownName.getItemAtPosition(randomPosition).toString());
            }
            // A font is loaded before its name is staged, so an exception leaves no edit in the
            // shared editor for its next commit.
            editor.commit();
            FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
        } catch(Exception e){
            // Any exception in either branch leads here, not only the missing-file case above.
            getFont();
        }
    }
    /**
     * With isRandom, the given color is replaced by a palette pick. The chosen color is applied,
     * saved under the given key and committed.
     */
    private void ButtonCode(Boolean isRandom, int Color, Button ButtonName, String SharedPreferenceColorName) {
        if(isRandom){
            RandomColorFunction();
            Color = randomColor;
        }
        // The dialog is shared, so its next opening starts from the color applied last, whichever
        // button that was.
        colorPickerDialog.setInitialColor(Color);

        ButtonName.setTextColor(Color);
        editor.putInt(SharedPreferenceColorName, Color);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    }
    /**
     * Saves the value directly instead of relying on the bar's listener, which runs only if the
     * progress actually changes.
     */
    private void SeekbarCode(SeekBar SeekbarName, int Progress, String SharedPreferencesName) {
        SeekbarName.setProgress(Progress);
        editor.putInt(SharedPreferencesName, Progress);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    }
    /**
     * Builds one adapter shared by all five spinners. The add entry is appended first and Default
     * is then inserted at 0, so the file names keep their order, each shifted up one place.
     * Setting an adapter resets a spinner's selection, so the saved positions are read again and
     * reapplied.
     */
    public void setFontsDropdown() {
        try{
            ArrayAdapter<String> spinnerArrayAdapter =
                    new ArrayAdapter<>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_dropdown_item,
                            FileList.getFileNames(FileList.GetFiles(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts")));
            spinnerArrayAdapter.add("--Add a font--");
            spinnerArrayAdapter.insert("Default", 0);

            dropdown_OthersTabsText.setAdapter(spinnerArrayAdapter);
            dropdown_OthersTitle.setAdapter(spinnerArrayAdapter);
            dropdown_OthersSecTexts.setAdapter(spinnerArrayAdapter);
            dropdown_OthersMainTexts.setAdapter(spinnerArrayAdapter);
            dropdown_OthersArtist.setAdapter(spinnerArrayAdapter);
            // Read from preferences rather than the fields, because the listeners save new
            // positions only to the file.
            othersTitleChoice = pref.getInt("OthersTitleChoice", 0);
            othersArtistChoice = pref.getInt("OthersArtistChoice", 0);
            othersMainTextsChoice = pref.getInt("OthersMainTextsChoice", 0);
            othersSecTextsChoice = pref.getInt("OthersSecTextsChoice", 0);
            othersTabsTextChoice = pref.getInt("OthersTabsTextChoice", 0);
            dropdown_OthersTitle.setSelection(othersTitleChoice);
            dropdown_OthersArtist.setSelection(othersArtistChoice);
            dropdown_OthersMainTexts.setSelection(othersMainTextsChoice);
            dropdown_OthersSecTexts.setSelection(othersSecTextsChoice);
            dropdown_OthersTabsText.setSelection(othersTabsTextChoice);
        } catch(Exception ignored){ }
        // Runs outside the try, so the count is refreshed even when building the adapter fails.
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
    }
    /**
     * Opens a system chooser for a font file. Above Android 9 it filters by the font/ttf type;
     * older versions ask for application/octet-stream. The result arrives in onActivityResult with
     * request code 1.
     */
    public void getFont() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            intent.setType("font/ttf"); // intent type to filter application based on your requirement
        else
            intent.setType("application/octet-stream");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Font (TTF)"), 1);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code passed in getFont.
        if (requestCode == 1) {
            try {
                // A null Intent, URI or path throws here and ends in the file-picker error toast.
                // The .ttf test checks the URI's path text, not the file contents.
                if(Objects.requireNonNull(Objects.requireNonNull(data.getData()).getPath()).contains(".ttf")){
                    File srcFile = new File(realPath.getPathFromURI(getContext(), data.getData()));
                    Log.e("PATH : ", realPath.getPathFromURI(getContext(), data.getData()));
                    File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts");
                    try {
                        // On success the spinners are rebuilt so the new font appears; an
                        // IOException shows the permission toast instead.
                        FileUtils.copyFileToDirectory(srcFile, destDir);
                        setFontsDropdown();
                    } catch (IOException e) {
                        Toast.makeText(getContext(), "CAN NOT COPY FONT FILE, CHECK THE APP PERMISSIONS !", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "Please select a .ttf font file", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getContext(), R.string.filepickererror, Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

        }
    }
    /**
     * The file path comes from the text of the spinner's current entry. A dialog asks for
     * confirmation, and only Yes deletes the file and rebuilds the spinners. With Default or
     * "--Add a font--" selected, the path names no file in the folder, so forceDelete throws and
     * the error toast shows.
     */
    public void deleteItem(Context context, Spinner Dropdown) {
        String DropdownSelectedItem = Dropdown.getSelectedItem().toString();
        File filetoremove = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/" + DropdownSelectedItem);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage("Are you sure you want to delete " + Dropdown.getSelectedItem() + " file definitely ?")
                .setPositiveButton("Yes", (dialog, id) -> {
                    try {
                        FileUtils.forceDelete(filetoremove);
                        Toast.makeText(context, "The file was removed with success ^_^", Toast.LENGTH_LONG).show();
                        setFontsDropdown();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "An error occured to remove the file :/", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setFontsDropdown();
        }
    }
}
