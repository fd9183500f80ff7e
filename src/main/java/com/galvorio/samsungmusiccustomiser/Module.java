/*
 * Customises a music app from inside its own process as an Xposed module. User settings are read
 * from a file-backed preference store into fields, and those fields then drive method hooks,
 * resource replacements and layout-inflation callbacks. handleLoadPackage reloads every setting
 * each time a package loads, forces the module's own app to see itself as active, and only for the
 * music package builds font file paths and installs two method hooks. handleInitPackageResources
 * works only on the music package: it swaps color and bool resources for the stored values and
 * registers callbacks that restyle views whenever a named layout is inflated. All of these read
 * whatever handleLoadPackage last stored on this instance, and before it has run the fields hold
 * Java defaults (0, false, null).
 */
package com.galvorio.samsungmusiccustomiser;

import android.annotation.SuppressLint;
import android.app.AndroidAppHelper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.paris.Paris;
import com.pelvonix.fileprefs.FileSharedPreferences;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;

/**
 * Both Xposed entry points share one instance, so the setting fields below are the hand-off
 * between them. They are written only in handleLoadPackage and read by the hooks and layout
 * callbacks when those run, so a setting changed later only shows after the package loads again.
 */
public class Module implements IXposedHookLoadPackage, IXposedHookInitPackageResources {

    /**
     * Owner name of the preference store, and the package in which isModuleActive is forced to
     * true.
     */
    final private String MY_PACKAGE_NAME = "com.galvorio.samsungmusiccustomiser";
    final private String SMUSIC_PACKAGE_NAME = "com.sec.android.app.music";
    /**
     * Used twice: as the class whose method b is hooked, and as the target activity of the logo's
     * long-press intent.
     */
    final private String DevPage = "com.samsung.android.mas.internal.ui.DevSettingsPage";
    /**
     * Rebuilt on every handleLoadPackage call and not read anywhere else.
     */
    FileSharedPreferences prefs;
    /**
     * Colors are ARGB ints whose alpha channel is also used as view or image alpha. Text sizes are
     * applied in dp, except OthersTabsTextSize, which is applied in sp. The icon and button sizes
     * are applied as raw pixels in layout params.
     */
    private int MiniArtist, MiniTitle, MiniNext, MiniPrev, MiniQueue, MiniPlay, BigTitle, BigFav, BigArtist, BigPrev, BigNext, BigAddTo, BigList, BigShuffle, BigPlay, BigSeekbar, BigTime, OthersFullPlayerGradient1, OthersFullPlayerGradient2, OthersArtist, OthersTitle, OthersMainTexts, OthersSecTexts, SMusicIcon, TabsText, OthersHomeMainTextsColor, OthersHomeSubTextsColor, OthersHome3DotsColor, OthersHomeBgColor, OthersHomeActionbarTitleTextColor, OthersHomeActionbarSubtitleTextColor, OthersHomePopupTextColor, MiniArtistSize, MiniTitleSize, MiniNextSize, MiniPrevSize, MiniQueueSize, MiniPlaySize, BigTitleSize, BigButtonsSize, BigArtistSize, BigTimeSize, OthersArtistSize, OthersTitleSize, OthersMainTextsSize, OthersSecTextsSize, OthersSMusicIconSize, OthersTabsTextSize;
    /**
     * BoolsSwitch1 to BoolsSwitch16 each feed exactly one bool resource, in the same order.
     * CustomFullPlayerBg decides whether the two gradient colors are injected.
     */
    private boolean BoolsSwitch1, BoolsSwitch2, BoolsSwitch3, BoolsSwitch4, BoolsSwitch5, BoolsSwitch6, BoolsSwitch7, BoolsSwitch8, BoolsSwitch9, BoolsSwitch10, BoolsSwitch11, BoolsSwitch12, BoolsSwitch13, BoolsSwitch14, BoolsSwitch15, BoolsSwitch16, CustomFullPlayerBg;
    /**
     * Full font file paths, built only when the music package loads and passed to typefaceFrom
     * during inflation.
     */
    private String MiniTitleFont, MiniArtistFont, BigTitleFont, BigArtistFont, BigTimeFont, OthersTitleFont, OthersArtistFont, OthersMainTextsFont, OthersSecTextsFont, OthersTabsTextFont;

    /**
     * Called for each package loaded into the hooked process. Every setting is read before the
     * package check, so the module's own app and the music app both get a full set of fields.
     */
    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        //Reload Pref
        prefs = new FileSharedPreferences(MY_PACKAGE_NAME, "user_settings");
        prefs.reload();
        // A missing color key falls back to opaque white (0xFFFFFFFF). Its alpha of 255 leaves
        // icons fully visible, while a stored 0x80FFFFFF gives alpha 128, about half transparent.
        MiniArtist = prefs.getInt("MiniArtistColor", Color.WHITE);
        MiniTitle = prefs.getInt("MiniTitleColor", Color.WHITE);
        MiniNext = prefs.getInt("MiniNextColor", Color.WHITE);
        MiniPrev = prefs.getInt("MiniPrevColor", Color.WHITE);
        MiniQueue = prefs.getInt("MiniQueueColor", Color.WHITE);
        MiniPlay = prefs.getInt("MiniPlayColor", Color.WHITE);
        // Mini player text sizes in dp, defaulting to 11 for the artist and 15 for the title.
        MiniArtistSize = prefs.getInt("MiniArtistSize", 11);
        MiniTitleSize = prefs.getInt("MiniTitleSize", 15);
        // Mini control icon sizes are pixels, not dp: the default 70 becomes a 70 by 70 px box,
        // which is about 23 dp on a 3.0 density screen.
        MiniNextSize = prefs.getInt("MiniNextSize", 70);
        MiniPrevSize = prefs.getInt("MiniPrevSize", 70);
        MiniQueueSize = prefs.getInt("MiniQueueSize", 70);
        MiniPlaySize = prefs.getInt("MiniPlaySize", 70);
        BigTitle = prefs.getInt("BigTitleColor", Color.WHITE);
        BigFav = prefs.getInt("BigFavColor", Color.WHITE);
        BigArtist = prefs.getInt("BigArtistColor", Color.WHITE);
        BigPrev = prefs.getInt("BigPrevColor", Color.WHITE);
        BigNext = prefs.getInt("BigNextColor", Color.WHITE);
        BigAddTo = prefs.getInt("BigAddToColor", Color.WHITE);
        BigList = prefs.getInt("BigListColor", Color.WHITE);
        BigShuffle = prefs.getInt("BigShuffleColor", Color.WHITE);
        BigPlay = prefs.getInt("BigPlayColor", Color.WHITE);
        BigSeekbar = prefs.getInt("BigSeekbarColor", Color.WHITE);
        BigTime = prefs.getInt("BigTimeColor", Color.WHITE);
        BigTitleSize = prefs.getInt("BigTitleSize", 25);
        // One pixel size shared by all seven full-player buttons (next, play, prev, add-to, list,
        // shuffle, favourite).
        BigButtonsSize = prefs.getInt("BigButtonsSize", 200);
        BigArtistSize = prefs.getInt("BigArtistSize", 15);
        BigTimeSize = prefs.getInt("BigTimeSize", 10);
        // Off by default, so the injected gradient hook passes its arguments through unchanged
        // unless the user enables it.
        CustomFullPlayerBg = prefs.getBoolean("CustomFullPlayerBg", false);
        OthersFullPlayerGradient1 = prefs.getInt("OthersFullPlayerGradient1Color", Color.WHITE);
        OthersFullPlayerGradient2 = prefs.getInt("OthersFullPlayerGradient2Color", Color.WHITE);
        OthersArtist = prefs.getInt("OthersArtistColor", Color.WHITE);
        OthersTitle = prefs.getInt("OthersTitleColor", Color.WHITE);
        OthersMainTexts = prefs.getInt("OthersMainTextsColor", Color.WHITE);
        OthersSecTexts = prefs.getInt("OthersSecTextsColor", Color.WHITE);
        SMusicIcon = prefs.getInt("SMusicIconColor", Color.WHITE);
        TabsText = prefs.getInt("TabsTextColor", Color.WHITE);
        OthersHomeMainTextsColor = prefs.getInt("OthersHomeMainTextsColor", Color.WHITE);
        OthersHomeSubTextsColor = prefs.getInt("OthersHomeSubTextsColor", Color.WHITE);
        OthersHome3DotsColor = prefs.getInt("OthersHome3DotsColor", Color.WHITE);
        // The only color with a black default; every other color defaults to white.
        OthersHomeBgColor = prefs.getInt("OthersHomeBgColor", Color.BLACK);
        OthersHomeActionbarTitleTextColor = prefs.getInt("OthersHomeActionbarTitleTextColor", Color.WHITE);
        OthersHomeActionbarSubtitleTextColor = prefs.getInt("OthersHomeActionbarSubtitleTextColor", Color.WHITE);
        OthersHomePopupTextColor = prefs.getInt("OthersHomePopupTextColor", Color.WHITE);
        OthersArtistSize = prefs.getInt("OthersArtistSize", 15);
        OthersTitleSize = prefs.getInt("OthersTitleSize", 25);
        OthersMainTextsSize = prefs.getInt("OthersMainTextsSize", 13);
        OthersSecTextsSize = prefs.getInt("OthersSecTextsSize", 15);
        // Logo width and height in pixels.
        OthersSMusicIconSize = prefs.getInt("OthersSMusicIconSize", 650);
        OthersTabsTextSize = prefs.getInt("OthersTabsTextSize", 15);
        // The defaults here are mixed true and false. All sixteen bool resources are always
        // replaced in the music app, so a key that was never saved still overrides the resource
        // with this default.
        BoolsSwitch1 = prefs.getBoolean("BoolsSwitch1", true);
        BoolsSwitch2 = prefs.getBoolean("BoolsSwitch2", false);
        BoolsSwitch3 = prefs.getBoolean("BoolsSwitch3", false);
        BoolsSwitch4 = prefs.getBoolean("BoolsSwitch4", true);
        BoolsSwitch5 = prefs.getBoolean("BoolsSwitch5", true);
        BoolsSwitch6 = prefs.getBoolean("BoolsSwitch6", false);
        BoolsSwitch7 = prefs.getBoolean("BoolsSwitch7", true);
        BoolsSwitch8 = prefs.getBoolean("BoolsSwitch8", false);
        BoolsSwitch9 = prefs.getBoolean("BoolsSwitch9", false);
        BoolsSwitch10 = prefs.getBoolean("BoolsSwitch10", false);
        BoolsSwitch11 = prefs.getBoolean("BoolsSwitch11", true);
        BoolsSwitch12 = prefs.getBoolean("BoolsSwitch12", true);
        BoolsSwitch13 = prefs.getBoolean("BoolsSwitch13", false);
        BoolsSwitch14 = prefs.getBoolean("BoolsSwitch14", false);
        BoolsSwitch15 = prefs.getBoolean("BoolsSwitch15", true);
        BoolsSwitch16 = prefs.getBoolean("BoolsSwitch16", true);

        // Inside the module's own app, MainActivity.isModuleActive is replaced to return true.
        // Where the module isn't loaded, that method's own body runs.
        if (lpparam.packageName.equals(MY_PACKAGE_NAME)) {
            XposedHelpers.findAndHookMethod(MY_PACKAGE_NAME + ".MainActivity", lpparam.classLoader, "isModuleActive", XC_MethodReplacement.returnConstant(true));
        }
        // Every package other than the music app stops here, after settings were read but before
        // any font path or hook is set up.
        if (!lpparam.packageName.equals(SMUSIC_PACKAGE_NAME))
            return;

        // Get user selected custom font location
        File externalStorage = new File(prefs.getString("externalStorage", "/sdcard/"));
        // ---------------------------------- Big Player ----------------------------------
        // Title
        BigTitleFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("BigTitleFont", "");
        // Artist
        BigArtistFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("BigArtistFont", "");
        // Time
        BigTimeFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("BigTimeFont", "");

        // ---------------------------------- Mini Player ----------------------------------
        // Title
        MiniTitleFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("MiniTitleFont", "");
        // Artist
        MiniArtistFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("MiniArtistFont", "");

        // ---------------------------------- Others ----------------------------------
        // Player Details Title
        OthersTitleFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("OthersTitleFont", "");
        // Player Details Artist
        OthersArtistFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("OthersArtistFont", "");
        // Player Views Main Texts
        OthersMainTextsFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("OthersMainTextsFont", "");
        // Player Views Secondary Texts
        OthersSecTextsFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("OthersSecTextsFont", "");
        // Tabs Text
        OthersTabsTextFont = externalStorage + "/SMusicCustomFonts/" + prefs.getString("OthersTabsTextFont", "");

        // Setting a result inside beforeHookedMethod makes Xposed skip the hooked method's body
        // and hand that result, here null, straight back to the caller.
        XC_MethodHook setResultNull = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                param.setResult(null);
            }
        };
        // Only a zero-argument method named b on DevPage matches. If the class or method isn't
        // found, findAndHookMethod throws and the gradient hook below is never installed.
        XposedHelpers.findAndHookMethod(DevPage, lpparam.classLoader, "b", setResultNull);

        XC_MethodHook injectFullPlayerBg = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                // The flag is read at call time from the field, not captured when the hook is
                // created.
                if (CustomFullPlayerBg) {
                    // Overwriting param.args before the method runs changes the values the method
                    // receives. Only the two int arguments are swapped, and the boolean argument
                    // passes through untouched.
                    param.args[0] = OthersFullPlayerGradient1;
                    param.args[1] = OthersFullPlayerGradient2;
                }
            }
        };
        // The exact parameter list (int, int, boolean) is part of the match, so an overload with
        // other types is not hooked.
        XposedHelpers.findAndHookMethod("com.samsung.android.app.music.background.a", lpparam.classLoader, "p", int.class, int.class, boolean.class, injectFullPlayerBg);
    }

    /**
     * Resource replacements take each value at registration time, whereas the layout callbacks
     * read the fields again on every inflation.
     */
    @Override
    public void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam) {
        // Other packages' resources are left untouched.
        if (!resparam.packageName.equals(SMUSIC_PACKAGE_NAME))
            return;

        // Home Colors
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "dark_gray_opacity_100", OthersHomeBgColor);
        // Each Home color field feeds both the dark and the light (or unsuffixed) resource name,
        // so the same value applies whichever variant the app resolves.
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_action_bar_text_color_menu_dark", OthersHome3DotsColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_action_bar_text_color_title_dark", OthersHomeActionbarTitleTextColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_action_bar_text_color_subtitle_dark", OthersHomeActionbarSubtitleTextColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_popup_menu_item_text_color_normal_dark", OthersHomePopupTextColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_action_bar_text_color_menu_light", OthersHome3DotsColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_action_bar_text_color_title_light", OthersHomeActionbarTitleTextColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_action_bar_text_color_subtitle_light", OthersHomeActionbarSubtitleTextColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "sesl_popup_menu_item_text_color_normal", OthersHomePopupTextColor);
        // A replacement covers the whole resource, so every other place in the app that uses
        // white_opacity_100 or basics_text_sub also takes these colors.
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "white_opacity_100", OthersHomeMainTextsColor);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "color", "basics_text_sub", OthersHomeSubTextsColor);

        // Hidden Settings
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "action_choose_expand_selected", BoolsSwitch1);
        // Like the colors, each boolean is boxed and stored here by value, so toggling a switch
        // later has no effect until these resources are set up again.
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "action_choose_symmetrical_dimen", BoolsSwitch2);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "config_materialPreferenceIconSpaceReserved", BoolsSwitch3);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "mtrl_btn_textappearance_all_caps", BoolsSwitch4);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "music_core_support_skip_silence", BoolsSwitch5);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "sesl_action_bar_text_item_mode", BoolsSwitch6);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "sesl_config_closeDialogWhenTouchOutside", BoolsSwitch7);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "sesl_config_desktop_mode", BoolsSwitch8);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "sesl_config_showMenuShortcutsWhenKeyboardPresent", BoolsSwitch9);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "sesl_material_desktop_mode", BoolsSwitch10);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "sesl_seekbar_sliding_animation", BoolsSwitch11);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "small_screen_ui_enabled", BoolsSwitch12);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "tablet_ui_enabled", BoolsSwitch13);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "windowFullScreen", BoolsSwitch14);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "windowLightNavigationBar", BoolsSwitch15);
        resparam.res.setReplacement(SMUSIC_PACKAGE_NAME, "bool", "windowLightStatusBar", BoolsSwitch16);

        // Set Custom Fonts & Text Colors
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "mini_player_main", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                // Each view is looked up by resource name within this inflated tree. The mini
                // player title and artist are sized in dp, which keeps them independent of the
                // system font scale.
                TextView Artist = liparam.view.findViewById(liparam.res.getIdentifier("artist", "id", SMUSIC_PACKAGE_NAME));
                Artist.setTextColor(MiniArtist);
                Artist.setTypeface(typefaceFrom(MiniArtistFont));
                Artist.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MiniArtistSize);
                TextView Title = liparam.view.findViewById(liparam.res.getIdentifier("title", "id", SMUSIC_PACKAGE_NAME));
                Title.setTextColor(MiniTitle);
                Title.setTypeface(typefaceFrom(MiniTitleFont));
                Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MiniTitleSize);
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_artist", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                // The layout's root is itself the text view, so the cast fails with
                // ClassCastException if the root is any other type.
                TextView Artist = (TextView) liparam.view;
                Artist.setTextColor(BigArtist);
                Artist.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BigArtistSize);
                Artist.setTypeface(typefaceFrom(BigArtistFont));
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_title", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                TextView Title = (TextView) liparam.view;
                Title.setTextColor(BigTitle);
                Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BigTitleSize);
                Title.setTypeface(typefaceFrom(BigTitleFont));
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "mini_player_control_common", new XC_LayoutInflated() {
            @SuppressLint("ResourceType")
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                // New FrameLayout params replace the icons' existing params outright, so any
                // margins from the original layout are dropped. That is also why gravity has to be
                // set again below.
                final FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(MiniNextSize, MiniNextSize);
                final FrameLayout.LayoutParams layoutparams2 = new FrameLayout.LayoutParams(MiniPrevSize, MiniPrevSize);
                final FrameLayout.LayoutParams layoutparams3 = new FrameLayout.LayoutParams(MiniPlaySize, MiniPlaySize);
                final FrameLayout.LayoutParams layoutparams4 = new FrameLayout.LayoutParams(MiniQueueSize, MiniQueueSize);

                layoutparams1.gravity = Gravity.CENTER;
                layoutparams2.gravity = Gravity.CENTER;
                layoutparams3.gravity = Gravity.CENTER;
                layoutparams4.gravity = Gravity.CENTER;

                ImageView Next = liparam.view.findViewById(liparam.res.getIdentifier("next_icon", "id", SMUSIC_PACKAGE_NAME));
                // setColorFilter(int) uses SRC_ATOP, so the icon keeps its shape and takes the RGB
                // of the color. The color's alpha is applied separately through image alpha, on
                // the 0 to 255 scale.
                Next.setColorFilter(MiniNext);
                Next.setImageAlpha(Color.alpha(MiniNext));
                Next.setLayoutParams(layoutparams1);
                ImageView Prev = liparam.view.findViewById(liparam.res.getIdentifier("prev_icon", "id", SMUSIC_PACKAGE_NAME));
                Prev.setColorFilter(MiniPrev);
                Prev.setImageAlpha(Color.alpha(MiniPrev));
                Prev.setLayoutParams(layoutparams2);
                ImageView Queue = liparam.view.findViewById(liparam.res.getIdentifier("queue_icon", "id", SMUSIC_PACKAGE_NAME));
                Queue.setColorFilter(MiniQueue);
                Queue.setImageAlpha(Color.alpha(MiniQueue));
                // Each icon gets its own params object, but the numbering doesn't follow the view
                // order: layoutparams4 is Queue and layoutparams3 is Play.
                Queue.setLayoutParams(layoutparams4);
                ImageView Play = liparam.view.findViewById(liparam.res.getIdentifier("play_pause_icon", "id", SMUSIC_PACKAGE_NAME));
                Play.setColorFilter(MiniPlay);
                Play.setImageAlpha(Color.alpha(MiniPlay));
                Play.setLayoutParams(layoutparams3);
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_next", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageView Next = (ImageView) liparam.view;
                Next.setColorFilter(BigNext);
                Next.setImageAlpha(Color.alpha(BigNext));
                // Here the params the view already has are edited in place, which keeps its
                // margins and other fields. Mutating those fields does not trigger a new layout
                // pass by itself, so requestLayout follows.
                Next.getLayoutParams().height = BigButtonsSize;
                Next.getLayoutParams().width = BigButtonsSize;
                Next.requestLayout();
            }
        });
        // Same pattern as the next button: tint, image alpha from the color, and the shared
        // BigButtonsSize for both dimensions.
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_play", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageView Play = (ImageView) liparam.view;
                Play.setColorFilter(BigPlay);
                Play.setImageAlpha(Color.alpha(BigPlay));
                Play.getLayoutParams().height = BigButtonsSize;
                Play.getLayoutParams().width = BigButtonsSize;
                Play.requestLayout();
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_prev", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageView Prev = (ImageView) liparam.view;
                Prev.setColorFilter(BigPrev);
                Prev.setImageAlpha(Color.alpha(BigPrev));
                Prev.getLayoutParams().height = BigButtonsSize;
                Prev.getLayoutParams().width = BigButtonsSize;
                Prev.requestLayout();
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_add_to_button", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageView AddTo = (ImageView) liparam.view;
                AddTo.setColorFilter(BigAddTo);
                AddTo.setImageAlpha(Color.alpha(BigAddTo));
                AddTo.getLayoutParams().height = BigButtonsSize;
                AddTo.getLayoutParams().width = BigButtonsSize;
                AddTo.requestLayout();
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_list_button", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageView List = (ImageView) liparam.view;
                List.setColorFilter(BigList);
                List.setImageAlpha(Color.alpha(BigList));
                List.getLayoutParams().height = BigButtonsSize;
                List.getLayoutParams().width = BigButtonsSize;
                List.requestLayout();
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_shuffle", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageView Shuffle = (ImageView) liparam.view;
                Shuffle.setColorFilter(BigShuffle);
                Shuffle.setImageAlpha(Color.alpha(BigShuffle));
                Shuffle.getLayoutParams().height = BigButtonsSize;
                Shuffle.getLayoutParams().width = BigButtonsSize;
                Shuffle.requestLayout();
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_seekbar", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                SeekBar seek_bar = (SeekBar) liparam.view;
                // SRC_IN keeps only the progress drawable's coverage and paints it entirely in
                // BigSeekbar's color.
                seek_bar.getProgressDrawable().setColorFilter(BigSeekbar, PorterDuff.Mode.SRC_IN);
                // The thumb is always tinted white, whatever color is stored.
                seek_bar.getThumb().setTint(Color.WHITE);
                // View alpha is 0..1, the color's alpha channel is 0..255
                seek_bar.setAlpha(Color.alpha(BigSeekbar) / 255f);
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "music_logo", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                // The default 650 gives a 650 by 650 px square, anchored at the start edge and
                // centred vertically.
                final FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(OthersSMusicIconSize, OthersSMusicIconSize);
                layoutparams1.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                View view = liparam.view;
                // If the root has no children the loop never runs, so the root view itself is what
                // gets cast to ImageView.
                View next = liparam.view;
                // The logo icon is the last child of the layout
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    next = ((ViewGroup) view).getChildAt(i);
                }
                ImageView Icon = (ImageView) next;
                Icon.setColorFilter(SMusicIcon);
                Icon.setImageAlpha(Color.alpha(SMusicIcon));
                Icon.setLayoutParams(layoutparams1);
                // A long press on the logo opens DevPage in the music package through an explicit
                // component.
                Icon.setOnLongClickListener(v -> {
                    // An application context is not an Activity, and starting an activity from a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is set below.
                    final Context context = AndroidAppHelper.currentApplication();
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName(SMUSIC_PACKAGE_NAME, DevPage));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Returning true consumes the long press, so no other long-click handling runs
                    // for it.
                    return true;
                });
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "tab_view", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                TextView tabstext = liparam.view.findViewById(liparam.res.getIdentifier("tab_text", "id", SMUSIC_PACKAGE_NAME));
                tabstext.setTextColor(TabsText);
                tabstext.setTypeface(typefaceFrom(OthersTabsTextFont));
                // Unlike the other text sizes, this one-argument form uses sp and follows the
                // system font scale. The default 15 at a scale of 1.15 renders like 17.25 dp.
                tabstext.setTextSize(OthersTabsTextSize);
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_seekbar_text", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                TextView MusicTime = (TextView) liparam.view;
                MusicTime.setTextColor(BigTime);
                // The time text is sized in dp, with a default of 10.
                MusicTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BigTimeSize);
                MusicTime.setTypeface(typefaceFrom(BigTimeFont));
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "full_player_favorite_button", new XC_LayoutInflated() {
            @SuppressLint("RestrictedApi")
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                ImageButton Fav = (ImageButton) liparam.view;
                // The favourite button is tinted and faded through a Paris style builder, and
                // nothing takes effect until apply() runs. View alpha is 0..1.
                Paris.styleBuilder(Fav).tint(BigFav).alpha(Color.alpha(BigFav) / 255f).apply();
                // The favourite button shares BigButtonsSize with the other full-player buttons
                // and is resized in place, like them.
                Fav.getLayoutParams().height = BigButtonsSize;
                Fav.getLayoutParams().width = BigButtonsSize;
                Fav.requestLayout();
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "media_info_default_text_item_common", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                // item_text1 takes the main-text settings and item_text2 the secondary-text
                // settings, each with its own color, font and dp size.
                TextView text1 = liparam.view.findViewById(liparam.res.getIdentifier("item_text1", "id", SMUSIC_PACKAGE_NAME));
                text1.setTextColor(OthersMainTexts);
                text1.setTypeface(typefaceFrom(OthersMainTextsFont));
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, OthersMainTextsSize);
                TextView text2 = liparam.view.findViewById(liparam.res.getIdentifier("item_text2", "id", SMUSIC_PACKAGE_NAME));
                text2.setTextColor(OthersSecTexts);
                text2.setTypeface(typefaceFrom(OthersSecTextsFont));
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, OthersSecTextsSize);
            }
        });
        resparam.res.hookLayout(SMUSIC_PACKAGE_NAME, "layout", "player_details_layout", new XC_LayoutInflated() {
            @Override
            public void handleLayoutInflated(LayoutInflatedParam liparam) {
                // These ids share their names with the mini player's views, but they are resolved
                // inside this layout's tree, so the full-player details get the Others title and
                // artist settings.
                TextView text1 = liparam.view.findViewById(liparam.res.getIdentifier("title", "id", SMUSIC_PACKAGE_NAME));
                text1.setTextColor(OthersTitle);
                text1.setTypeface(typefaceFrom(OthersTitleFont));
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, OthersTitleSize);
                TextView text2 = liparam.view.findViewById(liparam.res.getIdentifier("artist", "id", SMUSIC_PACKAGE_NAME));
                text2.setTextColor(OthersArtist);
                text2.setTypeface(typefaceFrom(OthersArtistFont));
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, OthersArtistSize);
            }
        });
    }

    /**
     * With no font chosen the path is the folder, and a font may have been deleted since: the
     * default typeface is used then, as loading a file that isn't there throws.
     */
    private static Typeface typefaceFrom(String path) {
        // A fresh Typeface is created from the file on every call, so each inflation of a hooked
        // layout reads the font file again.
        return new File(path).isFile() ? Typeface.createFromFile(path) : Typeface.DEFAULT;
    }
}
