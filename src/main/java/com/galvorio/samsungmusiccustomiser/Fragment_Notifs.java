/*
 * Edits and previews style settings: a text colour for each of seven buttons, plus a font and a
 * text size for three text items (title, artist, brand). Each change shows at once on this
 * screen's own widgets and is saved into the private "user_settings" preferences. Saving goes
 * through one shared editor, is committed straight away, and is followed by a call to
 * FileSharedPreferences.makeWorldReadable. Fonts are .ttf files in an SMusicCustomFonts folder on
 * external storage. The three spinners share one list of those files; a picker copies new files
 * into the folder and trash buttons delete them. Long presses choose random colours or fonts or
 * restore default sizes, and a confirmed tap on the kill button runs killall on the system UI
 * process from a root shell.
 */
package com.galvorio.samsungmusiccustomiser;

import android.annotation.SuppressLint;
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

import eu.chainfire.libsuperuser.Shell;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public class Fragment_Notifs extends Fragment {

    /**
     * One picker instance serves all seven colour buttons; whichever button was tapped last
     * installs the listener that receives the picked colour.
     */
    private ColorPickerDialog colorPickerDialog;
    FileListClass FileList = new FileListClass();
    RealPathClass realPath = new RealPathClass();
    Spinner dropdown_NotifArtist;
    Spinner dropdown_NotifTitle;
    Spinner dropdown_NotifBrand;
    SharedPreferences pref;
    /**
     * Shared by every handler below; each write is committed on its own, except the long press on
     * the kill button, which batches seven colours into one commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Scratch output of RandomColorFunction, overwritten on each call, so each value must be used
     * before the next call.
     */
    private int randomColor;
    /**
     * Number of files in the font folder. It bounds the random font range, whose positions run
     * from 1 to ItemsNumber, and it is refreshed in setFontsDropdown and DropdownCode.
     */
    private int ItemsNumber;
    private int NextInitialColor;
    /**
     * Last known colour per button, loaded from preferences; only the random-all long press
     * updates these afterwards.
     */
    private int PrevInitialColor;
    private int PlayInitialColor;
    private int ArtistInitialColor;
    private int TitleInitialColor;
    private int BrandInitialColor;
    private int CloseInitialColor;
    private String MY_PACKAGE_NAME;
    /**
     * Saved spinner positions, where 0 means "Default" and 1..n are font files.
     */
    int notifArtistChoice;
    int notifTitleChoice;
    int notifBrandChoice;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifs, container, false);

        // requireNonNull fails fast if the fragment is not attached, before any preference work.
        MY_PACKAGE_NAME = Objects.requireNonNull(getActivity()).getPackageName();
        pref =  getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Run once on creation as well, not only after later writes.
        FileSharedPreferences.makeWorldReadable("com.galvorio.samsungmusiccustomiser", "user_settings");

        colorPickerDialog = ColorPickerDialog.createColorPickerDialog(getContext(), ColorPickerDialog.DARK_THEME);


        final Button Next = view.findViewById(R.id.buttonNotifNext);
        final Button Prev = view.findViewById(R.id.buttonNotifPrev);
        final Button Play = view.findViewById(R.id.buttonNotifPlay);
        final Button Artist = view.findViewById(R.id.buttonNotifArtist);
        final Button Title = view.findViewById(R.id.buttonNotifTitle);
        final Button Brand = view.findViewById(R.id.buttonNotifBrand);
        final Button Close = view.findViewById(R.id.buttonNotifClose);
        final ImageButton trashNotifTitle = view.findViewById(R.id.trash1);
        final ImageButton trashNotifArtist = view.findViewById(R.id.trash2);
        final ImageButton trashNotifBrand = view.findViewById(R.id.trash3);
        final SeekBar TitleSeekbar = view.findViewById(R.id.seekBar2);
        final SeekBar ArtistSeekbar = view.findViewById(R.id.seekBar6);
        final SeekBar BrandSeekbar = view.findViewById(R.id.seekBar7);
        final TextView titleLabel = view.findViewById(R.id.textView7);
        final TextView artistLabel = view.findViewById(R.id.textView11);
        final TextView brandLabel = view.findViewById(R.id.textView12);
        dropdown_NotifTitle = view.findViewById(R.id.dropdown_NotifTitle);
        dropdown_NotifArtist = view.findViewById(R.id.dropdown_NotifArtist);
        dropdown_NotifBrand = view.findViewById(R.id.dropdown_NotifBrand);
        // If the folder cannot be listed, the exception is swallowed and the spinners are left
        // without an adapter.
        try {
            ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
            setFontsDropdown();
        }catch (Exception ignored){}
        final Button killButton = view.findViewById(R.id.buttonKill);


        // Opaque white is used until a colour is picked.
        NextInitialColor = pref.getInt("NotifNextColor", Color.WHITE);
        PrevInitialColor = pref.getInt("NotifPrevColor", Color.WHITE);
        PlayInitialColor = pref.getInt("NotifPlayColor", Color.WHITE);
        ArtistInitialColor = pref.getInt("NotifArtistColor", Color.WHITE);
        TitleInitialColor = pref.getInt("NotifTitleColor", Color.WHITE);
        BrandInitialColor = pref.getInt("NotifBrandColor", Color.WHITE);
        CloseInitialColor = pref.getInt("NotifCloseColor", Color.WHITE);
        // These defaults (15, 12, 12) match the values the label long presses restore further
        // down.
        int NotifTitleSize = pref.getInt("NotifTitleSize", 15);
        int NotifArtistSize = pref.getInt("NotifArtistSize", 12);
        int NotifBrandSize = pref.getInt("NotifBrandSize", 12);
        notifTitleChoice = pref.getInt("NotifTitleChoice",0);
        notifArtistChoice = pref.getInt("NotifArtistChoice",0);
        notifBrandChoice = pref.getInt("NotifBrandChoice",0);
        Next.setTextColor(NextInitialColor);
        Prev.setTextColor(PrevInitialColor);
        Play.setTextColor(PlayInitialColor);
        Artist.setTextColor(ArtistInitialColor);
        Title.setTextColor(TitleInitialColor);
        Brand.setTextColor(BrandInitialColor);
        Close.setTextColor(CloseInitialColor);
        // Sizes range from 0 to 150. The progress is set before the listeners are attached, so
        // loading the saved sizes writes nothing back.
        TitleSeekbar.setMax(150);
        TitleSeekbar.setProgress(NotifTitleSize);
        ArtistSeekbar.setMax(150);
        ArtistSeekbar.setProgress(NotifArtistSize);
        BrandSeekbar.setMax(150);
        BrandSeekbar.setProgress(NotifBrandSize);
        String titleText ="Track Title : "+(NotifTitleSize);
        titleLabel.setText(titleText);
        String artisText ="Track Artist : "+(NotifArtistSize);
        artistLabel.setText(artisText);
        String brandText = "Brand Name : "+(NotifBrandSize);
        brandLabel.setText(brandText);
        // Restores the saved font choice, and relies on setFontsDropdown above having given the
        // spinners their list.
        dropdown_NotifTitle.setSelection(notifTitleChoice);
        dropdown_NotifArtist.setSelection(notifArtistChoice);
        dropdown_NotifBrand.setSelection(notifBrandChoice);

        try {

            // Spinners report their selection on first layout, so these listeners also run once
            // when the view appears. That reapplies the saved font to the preview button and
            // rewrites the same preference values.
            dropdown_NotifTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    DropdownCode(false,"NotifTitleFont", "NotifTitleChoice", position, arg0, Title, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            dropdown_NotifArtist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    DropdownCode(false,"NotifArtistFont", "NotifArtistChoice", position, arg0, Artist, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            dropdown_NotifBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    DropdownCode(false,"NotifBrandFont", "NotifBrandChoice", position, arg0, Brand, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });





            //Random
            dropdown_NotifTitle.setOnLongClickListener(v -> {
                // Random font pick. ButtonName and parentView are null here because the random
                // branch only uses the spinner itself.
                DropdownCode(true,"NotifTitleFont", "NotifTitleChoice", 0, null, null, dropdown_NotifTitle);
                return true;
            });

            dropdown_NotifArtist.setOnLongClickListener(v -> {
                DropdownCode(true,"NotifArtistFont", "NotifArtistChoice", 0, null, null, dropdown_NotifArtist);
                return true;
            });

            dropdown_NotifBrand.setOnLongClickListener(v -> {
                DropdownCode(true,"NotifBrandFont", "NotifBrandChoice", 0, null, null, dropdown_NotifBrand);
                return true;
            });


            // The yes action needs root: Shell.SU.available() is checked first, and any failure
            // while launching or writing to the root shell also shows the unrooted dialog.
            killButton.setOnClickListener(v -> {
                // 1. Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

                // 2. Chain together various setter methods to set the dialog characteristics
                builder.setMessage("Are you sure ?")
                        .setPositiveButton("Yes", (dialog, id) -> {

                                if (Shell.SU.available()) {

                                    try {
                                        // Commands are written as lines to the stdin of the su
                                        // process rather than passed as arguments.
                                        Process su = Runtime.getRuntime().exec("su");
                                        DataOutputStream outputStream = new DataOutputStream(su.getOutputStream());
                                        outputStream.writeBytes("adb shell\n");
                                        outputStream.flush();
                                        outputStream.writeBytes("killall com.android.systemui\n");
                                        outputStream.flush();
                                        // End of input: the root shell exits once it has run
                                        // the commands.
                                        outputStream.close();
                                        // Reached once the commands are written, without waiting
                                        // for the shell to finish or checking its result.
                                        killButton.setText("RESTART SYSTEMUI TO APPLY");
                                    } catch (Exception ignored) {
                                        unrooted();
                                    }
                                } else {
                                    unrooted();
                                }



                        })
                        .setNegativeButton("No", (dialog, id) -> dialog.cancel());

                // 3. Get the AlertDialog from create()
                AlertDialog alert = builder.create();

                alert.show();

            });


            // Fires for user drags and for SeekbarCode's setProgress, so both paths update the
            // label and save the size; progress equals getProgress() here.
            TitleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    titleLabel.setText("Track Title : "+(TitleSeekbar.getProgress()));
                    editor.putInt("NotifTitleSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            ArtistSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    artistLabel.setText("Track Artist : "+(ArtistSeekbar.getProgress()));
                    editor.putInt("NotifArtistSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            BrandSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    brandLabel.setText("Brand Name : "+(BrandSeekbar.getProgress()));
                    editor.putInt("NotifBrandSize",progress);
                    editor.commit();
                    FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            // Deletes the file currently selected in that spinner, after confirmation.
            trashNotifTitle.setOnClickListener(v -> deleteItem(getContext(),dropdown_NotifTitle));

            trashNotifArtist.setOnClickListener(v -> deleteItem(getContext(),dropdown_NotifArtist));

            trashNotifBrand.setOnClickListener(v -> deleteItem(getContext(),dropdown_NotifBrand));





            // The listener is replaced before each show, so a colour picked now goes only to this
            // button and its own preference key.
            Next.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Next, "NotifNextColor"));
                colorPickerDialog.show();

            });

            Prev.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Prev, "NotifPrevColor"));
                colorPickerDialog.show();

            });

            Play.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Play, "NotifPlayColor"));
                colorPickerDialog.show();

            });

            //Artist
            Artist.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Artist, "NotifArtistColor"));
                colorPickerDialog.show();

            });
            //Title
            Title.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Title, "NotifTitleColor"));
                colorPickerDialog.show();

            });
            //Brand
            Brand.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Brand, "NotifBrandColor"));
                colorPickerDialog.show();

            });

            Close.setOnClickListener(v -> {
                colorPickerDialog.setOnColorPickedListener((color, hexVal) -> ButtonCode(false, color, Close, "NotifCloseColor"));
                colorPickerDialog.show();

            });


            //Long clicks for random color

            Next.setOnLongClickListener(v -> {
                // A random colour is picked from R.array.androidcolors; the 0 passed in is
                // ignored.
                ButtonCode(true, 0, Next, "NotifNextColor");
                return true;
            });

            Prev.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Prev, "NotifPrevColor");
                return true;
            });

            Play.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Play, "NotifPlayColor");
                return true;
            });

            Artist.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Artist, "NotifArtistColor");
                return true;
            });

            Title.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Title, "NotifTitleColor");
                return true;
            });

            Brand.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Brand, "NotifBrandColor");
                return true;
            });

            Close.setOnLongClickListener(v -> {
                ButtonCode(true, 0, Close, "NotifCloseColor");
                return true;
            });


            //Long clicks for restoring the default font size
            titleLabel.setOnLongClickListener(v -> {
                // Resets the title size to 15. The seekbar's own listener also saves it when the
                // value changes, then SeekbarCode saves it again.
                SeekbarCode(TitleSeekbar,15, "NotifTitleSize");
                return true;
            });

            artistLabel.setOnLongClickListener(v -> {
                SeekbarCode(ArtistSeekbar,12, "NotifArtistSize");
                return true;
            });

            brandLabel.setOnLongClickListener(v -> {
                SeekbarCode(BrandSeekbar,12, "NotifBrandSize");
                return true;
            });


            //SET ALL RANDOM COLORS TO ALL BUTTONS LONG CLICK
            killButton.setOnLongClickListener(v -> {
                // Each button takes randomColor before the next RandomColorFunction call
                // overwrites it. The InitialColor fields are updated, but the picker's initial
                // colour is left as it was.
                RandomColorFunction();
                Close.setTextColor(randomColor);
                CloseInitialColor= randomColor;
                editor.putInt("NotifCloseColor", CloseInitialColor);
                RandomColorFunction();
                Prev.setTextColor(randomColor);
                PrevInitialColor= randomColor;
                editor.putInt("NotifPrevColor", PrevInitialColor);
                RandomColorFunction();
                Next.setTextColor(randomColor);
                NextInitialColor= randomColor;
                editor.putInt("NotifNextColor", NextInitialColor);
                RandomColorFunction();
                Play.setTextColor(randomColor);
                PlayInitialColor= randomColor;
                editor.putInt("NotifPlayColor", PlayInitialColor);
                RandomColorFunction();
                Title.setTextColor(randomColor);
                TitleInitialColor= randomColor;
                editor.putInt("NotifTitleColor", TitleInitialColor);
                RandomColorFunction();
                Artist.setTextColor(randomColor);
                ArtistInitialColor= randomColor;
                editor.putInt("NotifArtistColor", ArtistInitialColor);
                RandomColorFunction();
                Brand.setTextColor(randomColor);
                BrandInitialColor= randomColor;
                editor.putInt("NotifBrandColor", BrandInitialColor);
                // A single commit here stores all seven colours put above.
                editor.commit();
                FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");

                return true;
            });


        }catch (Exception ignored){}


        return view;
    }



    /**
     * Shown when no root shell is available or the root commands fail.
     */
    private void unrooted(){
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("To kill Samsung Music app, your device must be rooted. Check your superuser rights or if your device is rooted.");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",(dialog, id) -> {
        });
        alertDialog.show();
    }

    /**
     * Picks uniformly from the colour array resource; with five entries, nextInt(5) yields an
     * index from 0 to 4.
     */
    private void RandomColorFunction (){
        // Gets a new int array of android colors
        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
        //Sets the variable randomColor to a random one in the array
        randomColor = androidColors[new Random().nextInt(androidColors.length)];
    }

    /**
     * Applies or randomises the font for one spinner. With isRandom false it uses Position,
     * parentView and ButtonName; with isRandom true it uses only DropdownName. Any exception
     * inside, from an unloadable font to an empty folder, is caught and opens the font picker.
     */
    private void DropdownCode(Boolean isRandom, String FontName, String ChoiceName, int Position, AdapterView<?> parentView, Button ButtonName, Spinner DropdownName){
        // Recounted on each call so the random range follows files added or deleted since the last
        // refresh.
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;
        try {
            if (!isRandom){
                // Position 0 is "Default": an empty font name is saved and the button goes back to
                // the system typeface.
                if (Position == 0){
                    editor.putString(FontName,"");
                    ButtonName.setTypeface(Typeface.DEFAULT);
                } else {
                    // For positions 1..n the item text is a file name, loaded from the font
                    // folder. The final item "--Add a font--" names no file, so loading it fails
                    // and the catch opens the picker. The font name is saved only after the load
                    // succeeds.
                    ButtonName.setTypeface(Typeface.createFromFile(Environment.getExternalStorageDirectory()+ "/SMusicCustomFonts/"+(parentView.getItemAtPosition(Position).toString())));
                    editor.putString(FontName,parentView.getItemAtPosition(Position).toString());
                }
                editor.putInt(ChoiceName,Position);
            }else {
                // With no font files ItemsNumber is 0, nextInt(0) throws IllegalArgumentException
                // and the catch opens the picker.
                Random r = new Random();
                // ItemsNumber is the file count. Since "Default" sits at position 0, the random
                // range covers positions 1 to count. For example, 3 fonts give positions 1, 2 or
                // 3.
                int randomPosition = r.nextInt(ItemsNumber) + 1;
                // When the position changes, the spinner fires its item-selected listener, which
                // applies the typeface to the preview button through the non-random branch.
                DropdownName.setSelection(randomPosition);
                editor.putInt(ChoiceName,randomPosition);
                editor.putString(FontName,DropdownName.getItemAtPosition(randomPosition).toString());
            }
            editor.commit();
            FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
        }catch (Exception ignored){
        // Reached on any failure in the try, including the deliberate "--Add a font--" selection.
        getFont();}
    }

    /**
     * The caller's InitialColor field is not changed here. On both paths the picker's starting
     * colour follows the new colour.
     */
    private void ButtonCode(Boolean isRandom, int Color,Button ButtonName, String SharedPreferenceColorName){
        // The Color argument is ignored when isRandom is true, which is why long presses pass 0.
        if (isRandom){
            RandomColorFunction();
            Color = randomColor;
        }
        colorPickerDialog.setInitialColor(Color);
        ButtonName.setTextColor(Color);
        editor.putInt(SharedPreferenceColorName,Color);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    }

    /**
     * Moving the seekbar triggers its change listener when the value differs, which updates the
     * label; the value is then written here too.
     */
    private void SeekbarCode(SeekBar SeekbarName, int Progress, String SharedPreferencesName){
        SeekbarName.setProgress(Progress);
        editor.putInt(SharedPreferencesName, Progress);
        editor.commit();
        FileSharedPreferences.makeWorldReadable(MY_PACKAGE_NAME, "user_settings");
    }

    //Function that sets the dropdown list
    public void setFontsDropdown() {
        // Builds one adapter: font file names, then "--Add a font--" appended, then "Default"
        // inserted at 0. With fonts a.ttf and b.ttf the list reads Default, a.ttf, b.ttf, --Add a
        // font--.
        try {
            //Set the spinnerAdapter & his array (font names)
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_dropdown_item, FileList.getFileNames(FileList.GetFiles(Environment.getExternalStorageDirectory() + "/SMusicCustomFonts")));
            spinnerArrayAdapter.add("--Add a font--");
            spinnerArrayAdapter.insert("Default", 0);
            //Apply the adapter to the spinners
            dropdown_NotifBrand.setAdapter(spinnerArrayAdapter);
            dropdown_NotifTitle.setAdapter(spinnerArrayAdapter);
            dropdown_NotifArtist.setAdapter(spinnerArrayAdapter);
            //Apply the saved selected font in each spinner
            notifTitleChoice = pref.getInt("NotifTitleChoice", 0);
            notifArtistChoice = pref.getInt("NotifArtistChoice", 0);
            notifBrandChoice = pref.getInt("NotifBrandChoice", 0);
            dropdown_NotifTitle.setSelection(notifTitleChoice);
            dropdown_NotifArtist.setSelection(notifArtistChoice);
            dropdown_NotifBrand.setSelection(notifBrandChoice);
        } catch (Exception ignored) {
        }
        // Outside the try, so the count is refreshed even when building the adapter failed.
        ItemsNumber = FileList.GetFiles(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/").length;

    }
    //Function that open the file explorer to select a font
    public void getFont() {

        // Request code 1 here is the one onActivityResult checks for.
        Intent intent = new Intent();
        // Above API 28 the chooser filters by the font/ttf MIME type; older versions ask for
        // generic binary files.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            intent.setType("font/ttf");
        } else {
            intent.setType("application/octet-stream");
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Font (TTF)"), 1);

    }
    //Called when the user has selected a font
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A cancelled pick usually returns no Intent, which makes the
        // requireNonNull chain throw and shows the filepickererror toast.
        if (requestCode == 1) {

            // The ".ttf" test looks for that text anywhere in the URI path, not only at its end.
            try {
                // Get the Uri of the selected file
                if (Objects.requireNonNull(Objects.requireNonNull(data.getData()).getPath()).contains(".ttf")) {
                    // The content URI is turned into a file path by RealPathClass so FileUtils can
                    // copy the file.
                    File srcFile = new File(realPath.getPathFromURI(getContext(), data.getData()));
                    Log.e("PATH : ", realPath.getPathFromURI(getContext(), data.getData()));
                    File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts");
                    try {
                        // Copies the file under its own name into the font folder, then rebuilds
                        // the spinner lists so the new font appears.
                        FileUtils.copyFileToDirectory(srcFile, destDir);
                        setFontsDropdown();
                    } catch (IOException ee) {
                        Toast.makeText(getContext(), "CAN NOT COPY FONT FILE, CHECK THE APP PERMISSIONS !", Toast.LENGTH_LONG).show();
                        ee.printStackTrace();
                    }
                } else {
                    // A URI whose path lacks ".ttf" is rejected without copying.
                    Toast.makeText(getContext(), "Please select a .ttf font file", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Catches null data, a null URI or path, and any failure while resolving the real
                // path.
                Toast.makeText(getContext(), R.string.filepickererror, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

    }
    //Function to delete an item
    @SuppressLint("SdCardPath")
    public void deleteItem(final Context context, final Spinner Dropdown) {
        // The path is built from the displayed item text, which for font entries is the file name
        // inside the font folder.
        String DropdownSelectedItem = Dropdown.getSelectedItem().toString();
        final File filetoremove = new File(Environment.getExternalStorageDirectory().getPath() + "/SMusicCustomFonts/" + DropdownSelectedItem);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage("Are you sure you want to delete " + (Dropdown.getSelectedItem()) + " file definitely ?")
                .setPositiveButton("Yes", (dialog, id) -> {

                    try {
                        // forceDelete throws when the file is missing or cannot be removed, which
                        // leads to the error toast; on success the lists are rebuilt.
                        FileUtils.forceDelete(filetoremove);
                        Toast.makeText(context, "The file was removed with success ^_^", Toast.LENGTH_LONG).show();
                        setFontsDropdown();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                        Toast.makeText(context, "An error occured to remove the file :/", Toast.LENGTH_LONG).show();
                    }

                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());

        // 3. Get the AlertDialog from create()
        AlertDialog alert = builder.create();

        alert.show();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilds the font lists each time the fragment becomes visible, so fonts added or
        // deleted elsewhere appear without recreating the view.
        if (isVisibleToUser) {
            setFontsDropdown();
        }
    }


}
