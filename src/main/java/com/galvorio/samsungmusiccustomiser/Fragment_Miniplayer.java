/*
 * Builds the settings screen for a mini player's look: six text colours, six sizes and two fonts,
 * each loaded from the "user_settings" preferences when the view is created and written back as
 * soon as it changes. Colour buttons share one ColorPickerDialog, seek bars hold sizes, and two
 * spinners list font files from the SMusicCustomFonts folder on external storage. Every write
 * commits through the one shared editor and is then followed by
 * FileSharedPreferences.makeWorldReadable on the same file. Long presses reset sizes or randomise
 * colours and fonts. A font spinner step that throws opens a file chooser, whose picked .ttf file
 * is copied into the fonts folder before the list is rebuilt.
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
 * Every handler is wired in onCreateView. The remaining methods are small helpers that apply one
 * change to the screen and to the preferences together.
 */
public class Fragment_Miniplayer extends Fragment {

    /**
     * Both spinners share one adapter built in setFontsDropdown: position 0 is "Default", then one
     * entry per font file, and the last entry is "--Add a font--".
     */
    Spinner dropdown_MiniTitle;
    Spinner dropdown_MiniArtist;

    SharedPreferences pref;
    /**
     * Number of entries GetFiles reports for the fonts folder. It bounds the random font draw and
     * is refreshed in DropdownCode and setFontsDropdown.
     */
    private int ItemsNumber;
    View view;
    FileListClass FileList = new FileListClass();
    /**
     * Last colour applied to each button, loaded from preferences with white as the default and
     * overwritten by the random long-press on the kill button.
     */
    private int MiniPrevInitialColor;
    private int MiniNextInitialColor;
    private int MiniPlayInitialColor;
    private int MiniArtistInitialColor;
    private int MiniQueueInitialColor;
    private int MiniTitleInitialColor;
    /**
     * Saved spinner positions, where 0 means the "Default" entry. They are re-read from
     * preferences whenever the font list is rebuilt.
     */
    int MiniTitleChoice ;
    int MiniArtistChoice;
    /**
     * A single dialog serves all six colour buttons; each click replaces its listener just before
     * showing it, so the picked colour goes to the button clicked last.
     */
    private ColorPickerDialog colorPickerDialog;
    /**
     * One editor reused for every write; each change is committed synchronously right after it is
     * made.
     */
    private SharedPreferences.Editor editor;

    /**
     * Output slot of RandomColorFunction, read immediately after each call rather than returned.
     */
    private int randomColor ;
    RealPathClass realPath = new RealPathClass();
    private String MY_PACKAGE_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);

        // requireNonNull throws if the fragment is not attached to an activity at this point.
        MY_PACKAGE_NAME = Objects.requireNonNull(getActivity()).getPackageName();
        colorPickerDialog = ColorPickerDialog.createColorPickerDialog(getContext(), ColorPickerDialog.DARK_THEME);

        final Button MiniTitleButton = view.findViewById(R.id.buttonMiniTitle);
        final Button MiniNextButton = view.findViewById(R.id.buttonMiniNext);
        final Button MiniPrevButton = view.findViewById(R.id.buttonMiniPrev);
        final Button MiniPlayButton = view.findViewById(R.id.buttonMiniPlay);
        final Button MiniArtistButton = view.findViewById(R.id.buttonMiniArtist);
        final Button MiniQueueButton = view.findViewById(R.id.buttonMiniQueue);
        final ImageButton trashMiniTitle = view.findViewById(R.id.trash1);
        final ImageButton trashMiniArtist = view.findViewById(R.id.trash2);
        final SeekBar MiniTitleSeekbar = view.findViewById(R.id.seekBar2);
        final SeekBar MiniNextSeekbar = view.findViewById(R.id.seekBar3);
        final SeekBar MiniPrevSeekbar = view.findViewById(R.id.seekBar4);
        final SeekBar MiniPlaySeekbar = view.findViewById(R.id.seekBar5);
        final SeekBar MiniArtistSeekbar = view.findViewById(R.id.seekBar6);
        final SeekBar MiniQueueSeekbar = view.findViewById(R.id.seekBar7);
        final TextView SeekbarText1 = view.findViewById(R.id.textView7);
        final TextView SeekbarText2 = view.findViewById(R.id.textView8);
        final TextView SeekbarText3 = view.findViewById(R.id.textView9);
        final TextView SeekbarText4 = view.findViewById(R.id.textView10);
        final TextView SeekbarText5 = view.findViewById(R.id.textView11);
        final TextView SeekbarText6 = view.findViewById(R.id.textView12);
        dropdown_MiniTitle = view.findViewById(R.id.dropdown_MiniTitle);
        dropdown_MiniArtist = view.findViewById(R.id.dropdown_MiniArtist);

        // This runs before pref is assigned below, so the saved selections are applied again
        // further down once preferences are loaded. If listing the folder throws, both the adapter
        // setup and ItemsNumber are skipped silently.
        try {
            ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath()+"/SMusicCustomFonts/").length;
            setFontsDropdown();

        } catch (Exception ignored){ }

        final Button killButton = view.findViewById(R.id.buttonKill);
        pref = getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Repeated after every commit in this class, keeping the preferences file under the same
        // makeWorldReadable treatment after each write.
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
        // Both spinner positions default to 0, the "Default" entry, so the system typeface is used
        // when nothing is saved.
        MiniTitleChoice = pref.getInt("MiniTitleChoice", 0);
        MiniArtistChoice = pref.getInt("MiniArtistChoice", 0);

        MiniArtistInitialColor = pref.getInt("MiniArtistColor", Color.WHITE);
        MiniTitleInitialColor = pref.getInt("MiniTitleColor", Color.WHITE);
        MiniQueueInitialColor = pref.getInt("MiniQueueColor", Color.WHITE);
        MiniNextInitialColor = pref.getInt("MiniNextColor", Color.WHITE);
        MiniPrevInitialColor = pref.getInt("MiniPrevColor", Color.WHITE);
        MiniPlayInitialColor = pref.getInt("MiniPlayColor", Color.WHITE);
        // Size defaults are artist 11, title 15 and 70 for the four controls; the long-press
        // resets below use the same numbers.
        int SeekArtistProgress = pref.getInt("MiniArtistSize" , 11);
        int SeekTitleProgress = pref.getInt("MiniTitleSize" , 15);
        int SeekQueueProgress = pref.getInt("MiniQueueSize", 70);
        int SeekPlayProgress = pref.getInt("MiniPlaySize", 70);
        int SeekNextProgress = pref.getInt("MiniNextSize", 70);
        int SeekPrevProgress = pref.getInt("MiniPrevSize", 70);

        MiniArtistButton.setTextColor(MiniArtistInitialColor);
        MiniTitleButton.setTextColor(MiniTitleInitialColor);
        MiniNextButton.setTextColor(MiniNextInitialColor);
        MiniPrevButton.setTextColor(MiniPrevInitialColor);
        MiniQueueButton.setTextColor(MiniQueueInitialColor);
        MiniPlayButton.setTextColor(MiniPlayInitialColor);
        // The maximum is raised to 150 before each progress is set. With SeekBar's default maximum
        // of 100, a saved size such as 120 would otherwise be clamped to 100.
        MiniTitleSeekbar.setMax(150);
        MiniTitleSeekbar.setProgress(SeekTitleProgress);
        MiniArtistSeekbar.setMax(150);
        MiniArtistSeekbar.setProgress(SeekArtistProgress);
        MiniNextSeekbar.setMax(150);
        MiniNextSeekbar.setProgress(SeekNextProgress);
        MiniPrevSeekbar.setMax(150);
        MiniPrevSeekbar.setProgress(SeekPrevProgress);
        MiniPlaySeekbar.setMax(150);
        MiniPlaySeekbar.setProgress(SeekPlayProgress);
        MiniQueueSeekbar.setMax(150);
        MiniQueueSeekbar.setProgress(SeekQueueProgress);

        SeekbarText1.setText("Track Title : "+SeekTitleProgress);
        SeekbarText2.setText("Next : "+SeekNextProgress);
        SeekbarText3.setText("Previous : "+SeekPrevProgress);
        SeekbarText4.setText("Play/Pause : "+SeekPlayProgress);
        SeekbarText5.setText("Track Artist : "+SeekArtistProgress);
        SeekbarText6.setText("Queue : "+SeekQueueProgress);

        // Spinner selection callbacks are delivered after layout, so the listeners attached below
        // still receive these initial positions and apply the saved fonts to the buttons.
        dropdown_MiniTitle.setSelection(MiniTitleChoice);
        dropdown_MiniArtist.setSelection(MiniArtistChoice);

        // All listener setup shares one try, so an exception partway through leaves the later
        // controls without handlers.
        try {
            dropdown_MiniTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // With 3 font files, position 0 resets to the default typeface, 1 to 3 load a
                    // font, and 4 ("--Add a font--") has no matching file. That failure is caught
                    // in DropdownCode, which opens the font chooser.
                    DropdownCode(false, "MiniTitleFont", "MiniTitleChoice", position, parentView, MiniTitleButton, null);
                    }

                @Override public void onNothingSelected(AdapterView<?> parentView) { }
            });


            dropdown_MiniArtist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    DropdownCode(false, "MiniArtistFont", "MiniArtistChoice", position, parentView, MiniArtistButton, null);
                    }

                @Override public void onNothingSelected(AdapterView<?> parentView) { }
                });

            // The random branch only uses the spinner, so the adapter view and button are passed
            // as null. The setSelection it makes triggers onItemSelected, which then applies the
            // typeface to the button.
            dropdown_MiniTitle.setOnLongClickListener(v ->{
                DropdownCode(true,"MiniTitleFont","MiniTitleChoice", 0,null,null,dropdown_MiniTitle);
                return true;
            });

            dropdown_MiniArtist.setOnLongClickListener(v ->{
                DropdownCode(true,"MiniArtistFont","MiniArtistChoice", 0,null,null,dropdown_MiniArtist);
                return true;
            });

            killButton.setOnClickListener(v -> {
                KillButton kill = new KillButton();
                kill.KillAction(getContext());
            });

            // onProgressChanged fires for drags and for programmatic setProgress calls alike, so
            // every step commits a new size; the label shows getProgress, which equals progress
            // here.
            MiniTitleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SeekbarText1.setText("Track Title : "+MiniTitleSeekbar.getProgress());
                        editor.putInt("MiniTitleSize",progress);
                        editor.commit();
                        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            MiniArtistSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SeekbarText5.setText("Track Artist : "+MiniArtistSeekbar.getProgress());
                    editor.putInt("MiniArtistSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            MiniNextSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SeekbarText2.setText("Next : "+MiniNextSeekbar.getProgress());
                    editor.putInt("MiniNextSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            MiniPrevSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SeekbarText3.setText("Previous : "+MiniPrevSeekbar.getProgress());
                    editor.putInt("MiniPrevSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
            MiniQueueSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SeekbarText6.setText("Queue : "+MiniQueueSeekbar.getProgress());
                    editor.putInt("MiniQueueSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            MiniPlaySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SeekbarText4.setText("Play/Pause : "+MiniPlaySeekbar.getProgress());
                    editor.putInt("MiniPlaySize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            // The delete target is whichever font is currently selected in that spinner.
            trashMiniTitle.setOnClickListener(v -> deleteItem(getContext(), dropdown_MiniTitle));
            trashMiniArtist.setOnClickListener(v -> deleteItem(getContext(), dropdown_MiniArtist));

            // Each click rebinds the shared dialog's listener before showing it, so the colour is
            // routed to this button and this preference key.
            MiniTitleButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener(
                        (color, hexVal) -> ButtonCode(false, color, MiniTitleButton, "MiniTitleColor"));
                colorPickerDialog.show();
            });
            MiniArtistButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener(
                        (color, hexVal) -> ButtonCode(false, color, MiniArtistButton, "MiniArtistColor"));
                colorPickerDialog.show();
            });
            MiniNextButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener(
                        (color, hexVal) -> ButtonCode(false, color, MiniNextButton, "MiniNextColor"));
                colorPickerDialog.show();
            });
            MiniPrevButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener(
                        (color, hexVal) -> ButtonCode(false, color, MiniPrevButton, "MiniPrevColor"));
                colorPickerDialog.show();
            });
            MiniPlayButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener(
                        (color, hexVal) -> ButtonCode(false, color, MiniPlayButton, "MiniPlayColor"));
                colorPickerDialog.show();
            });
            MiniQueueButton.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener(
                        (color, hexVal) -> ButtonCode(false, color, MiniQueueButton, "MiniQueueColor"));
                colorPickerDialog.show();
            });

            // Long-pressing a colour button ignores the 0 passed in and applies a random colour
            // from the resource array.
            MiniArtistButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, MiniArtistButton, "MiniArtistColor");
                return true;
            });
            MiniTitleButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, MiniTitleButton, "MiniTitleColor");
                return true;
            });
            MiniNextButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, MiniNextButton, "MiniNextColor");
                return true;
            });
            MiniPrevButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, MiniPrevButton, "MiniPrevColor");
                return true;
            });
            MiniPlayButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0, MiniPlayButton, "MiniPlayColor");
                return true;
            });
            MiniQueueButton.setOnLongClickListener(v -> {
                ButtonCode(true, 0,  MiniQueueButton,"MiniQueueColor");
                return true;
            });

            // Long-pressing a size label restores its default. The setProgress call also fires the
            // seek bar listener, which updates the label and writes the same value again.
            SeekbarText1.setOnLongClickListener(v -> {
                SeekbarCode(MiniTitleSeekbar, 15,"MiniTitleSize");
                return true;
            });
            SeekbarText5.setOnLongClickListener(v -> {
                SeekbarCode(MiniArtistSeekbar,11,"MiniArtistSize");
                return true;
            });
            SeekbarText2.setOnLongClickListener(v -> {
                SeekbarCode(MiniNextSeekbar,70,"MiniNextSize");
                return true;
            });
            SeekbarText3.setOnLongClickListener(v -> {
                SeekbarCode(MiniPrevSeekbar,70,"MiniPrevSize");
                return true;
            });
            SeekbarText4.setOnLongClickListener(v -> {
                SeekbarCode(MiniPlaySeekbar,70,"MiniPlaySize");
                return true;
            });
            SeekbarText6.setOnLongClickListener(v -> {
                SeekbarCode(MiniQueueSeekbar,70,"MiniQueueSize");
                return true;
            });

            // Randomises all six colours and commits once at the end. Each draw is independent, so
            // two buttons can get the same colour; unlike ButtonCode, this path leaves the
            // picker's initial colour unchanged.
            killButton.setOnLongClickListener(v ->{
                RandomColorFunction();
                MiniTitleButton.setTextColor(MiniTitleInitialColor = randomColor);
                editor.putInt("MiniTitleColor",MiniTitleInitialColor);
                RandomColorFunction();
                MiniArtistButton.setTextColor(MiniArtistInitialColor = randomColor);
                editor.putInt("MiniArtistColor",MiniArtistInitialColor);
                RandomColorFunction();
                MiniNextButton.setTextColor(MiniNextInitialColor = randomColor);
                editor.putInt("MiniNextColor",MiniNextInitialColor);
                RandomColorFunction();
                MiniPrevButton.setTextColor(MiniPrevInitialColor = randomColor);
                editor.putInt("MiniPrevColor",MiniPrevInitialColor);
                RandomColorFunction();
                MiniPlayButton.setTextColor(MiniPlayInitialColor = randomColor);
                editor.putInt("MiniPlayColor",MiniPlayInitialColor);
                RandomColorFunction();
                MiniQueueButton.setTextColor(MiniQueueInitialColor = randomColor);
                editor.putInt("MiniQueueColor", MiniQueueInitialColor);

                editor.commit();
                FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

                return true;
            });
        }
        catch (Exception ignored){}
        return view;
    }

    /**
     * Picks uniformly from the androidcolors integer array; nextInt throws
     * IllegalArgumentException if that array is empty.
     */
    private void RandomColorFunction() {
        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
        randomColor = androidColors[new Random().nextInt(androidColors.length)];
    } //Gets a random color from the androidcolors array resource

    /**
     * When isRandom is true, the Color argument is replaced by a random draw. The picker's initial
     * colour is updated as well, so the next time the dialog opens it starts from the colour just
     * applied.
     */
    private void ButtonCode(Boolean isRandom, int Color, Button ButtonName, String SharedPreferenceColorName){
        if(isRandom){ RandomColorFunction(); Color = randomColor;}
        colorPickerDialog.setInitialColor(Color);
        ButtonName.setTextColor(Color);
        editor.putInt(SharedPreferenceColorName,Color);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    } //Take care of button text color

    /**
     * Also moves the seek bar, whose change listener then refreshes its label and commits the same
     * key again.
     */
    private void SeekbarCode(SeekBar SeekbarName, int Progress, String SharedPreferencesName){
        SeekbarName.setProgress(Progress);
        editor.putInt(SharedPreferencesName,Progress);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    } //Take care of setting seekbars to default and updating shared pref

    /**
     * For a normal selection, stores the font file name and position and applies the typeface to
     * the button. For a random pick, it moves the spinner and stores that entry's name and
     * position.
     */
    private void DropdownCode(Boolean isRandom, String FontName, String ChoiceName, int Position, AdapterView<?> ParentView, Button ButtonName, Spinner DropdownName){
        // The file count is refreshed on every call so the random bound matches the folder now.
        // This line is outside the try, so a failure here propagates instead of opening the
        // chooser.
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
        Log.e("NOMBRE : ", "Items Number = " + ItemsNumber + "Clicked Position = " + Position);
        try{
            if(!isRandom) {
                // Position 0 stores an empty font name, which stands for the system default
                // typeface.
                if (Position == 0) {
                    editor.putString(FontName, "");
                    ButtonName.setTypeface(Typeface.DEFAULT);
                } else {
                    // The font path is built from the adapter label at that position. For "--Add a
                    // font--", no such file exists, so createFromFile throws and control passes to
                    // the catch below.
                    ButtonName.setTypeface(Typeface.createFromFile(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts/" + ParentView.getItemAtPosition(Position).toString()));
                    editor.putString(FontName, ParentView.getItemAtPosition(Position).toString());
                }
                editor.putInt(ChoiceName, Position);
            }
            else
            {
                // With no font files, ItemsNumber is 0 and nextInt(0) throws
                // IllegalArgumentException, so the catch below opens the font chooser instead.
                Random r = new Random();
                // The drawn index runs over the font files' adapter positions, 1 to ItemsNumber,
                // past "Default" at 0. With 3 font files it is 1, 2 or 3.
                int randomPosition = r.nextInt(ItemsNumber) + 1;
                // setSelection later fires the spinner's onItemSelected, which loads the typeface
                // onto the button and writes the same two keys again.
                DropdownName.setSelection(randomPosition);
                editor.putInt(ChoiceName, randomPosition);
                editor.putString(FontName, DropdownName.getItemAtPosition(randomPosition).toString());
            }
            // Both branches share this commit, so the position and name are saved together.
            editor.commit();
            FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
        }
        catch (Exception e1){
            // Any exception in the try, including choosing "--Add a font--", ends up offering the
            // user a file to add.
            getFont();
        }
    } //Take care of changing font for spinner + shared prefs

    /**
     * Uses MIME type "font/ttf" on API levels above 28 and "application/octet-stream" otherwise.
     * Request code 1 is the one onActivityResult matches.
     */
    public void getFont() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            intent.setType("font/ttf");
        } else {
            intent.setType("application/octet-stream");
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Font (TTF)"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results tagged with request code 1, as sent by getFont, are handled here.
        if (requestCode == 1) {
            try{
                // Accepts the pick only if the URI path contains ".ttf". A null Intent, URI or
                // path throws, and the outer catch shows the file picker error toast.
                if (Objects.requireNonNull(Objects.requireNonNull(data.getData()).getPath()).contains(".ttf")) {
                    // The path resolved by realPath is used both for the source file and for the
                    // log line below.
                    File srcFile = new File(realPath.getPathFromURI(getContext(), data.getData()));
                    Log.e("PATH : ", realPath.getPathFromURI(getContext(), data.getData()));
                    File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts");
                    try {
                        // The copy keeps the source file name inside SMusicCustomFonts, and the
                        // spinners are rebuilt only after the copy succeeds.
                        FileUtils.copyFileToDirectory(srcFile, destDir);
                        setFontsDropdown();
                    } catch (IOException e1) {
                        Toast.makeText(getContext(), "CAN NOT COPY FONT FILE, CHECK THE APP PERMISSIONS !", Toast.LENGTH_LONG).show();
                        e1.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "Please select a .ttf font file", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                Toast.makeText(getContext(),R.string.filepickererror,Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    } //Taking action from the file picker

    /**
     * Rebuilds one adapter for both spinners from the folder's file names, inserting "Default" at
     * 0 and appending "--Add a font--". With n files the list holds n + 2 entries.
     */
    private void setFontsDropdown() {
        try{
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()),
                    android.R.layout.simple_spinner_dropdown_item, FileList.getFileNames(FileList.GetFiles(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts")));
            spinnerArrayAdapter.add("--Add a font--");
            spinnerArrayAdapter.insert("Default", 0);
            dropdown_MiniArtist.setAdapter(spinnerArrayAdapter);
            dropdown_MiniTitle.setAdapter(spinnerArrayAdapter);

            // setAdapter resets each spinner's selection, so the saved positions are re-read and
            // reapplied as indexes into the new list.
            MiniTitleChoice = pref.getInt("MiniTitleChoice", 0);
            MiniArtistChoice = pref.getInt("MiniArtistChoice", 0);
            dropdown_MiniTitle.setSelection(MiniTitleChoice);
            dropdown_MiniArtist.setSelection(MiniArtistChoice);
        }
        catch (Exception ignored){ }

        // A separate try lets the count refresh even when building the adapter failed.
        try{ ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length; }
        catch (Exception ignored){}
    } //Refresh dropdown spinner with new list of fonts

    /**
     * The file path is built from the selected entry's label. Selecting "Default" or "--Add a
     * font--" names no real file, so forceDelete throws FileNotFoundException, an IOException, and
     * the error toast is shown.
     */
    public void deleteItem(Context context, Spinner Dropdown){
        final String DropdownSelectedItem = Dropdown.getSelectedItem().toString();
        File filetoremove = new File(Environment.getExternalStorageDirectory().getPath()+"/SMusicCustomFonts/" + DropdownSelectedItem);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder.setMessage("Are you sure you want to delete " + Dropdown.getSelectedItem() + " file definitely ?")
                        .setPositiveButton("Yes", (dialog, id) -> {
                            try {
                                FileUtils.forceDelete(filetoremove);
                                // After a deletion the list is rebuilt, and the stored positions
                                // are applied to the shorter list as they are.
                                setFontsDropdown();
                                Toast.makeText(context,"The file was removed with success ^_^", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context,"An error occured to remove the file :/", Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton("No", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    } //delete font file

    /**
     * If this runs before the views or context exist, the exceptions raised in setFontsDropdown
     * are swallowed by its own catch blocks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refresh tab data:
            setFontsDropdown();
        }
    } //Refresh the font list when the tab becomes visible

}
