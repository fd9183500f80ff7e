/*
 * Shows sixteen on/off switches, each backed by a boolean key BoolsSwitch1 to BoolsSwitch16 in the
 * private preferences file user_settings, and keeps the stored values and the switches in step.
 * onCreateView loads each switch from its key, falling back to a per-switch default, and then
 * wires three ways to change them. Toggling a switch stores its new state. A long press on a
 * switch's text view restores that one switch to its default. A long press on the kill button goes
 * to KillButtonLongClickListener, which is given this fragment and all sixteen switches;
 * onKillButtonLongClick takes those switches and, after a Yes in a dialog, restores all of them.
 * Every change goes through the shared editor and SharedPref_Commit, and both fields are set only
 * in onCreateView, so nothing else here may run before it.
 */
package com.galvorio.samsungmusiccustomiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvonix.fileprefs.FileSharedPreferences;
import com.suke.widget.SwitchButton;

import java.util.Objects;

public class Fragment_Bools extends Fragment {

    /**
     * The user_settings preferences, opened in onCreateView and null until then.
     */
    SharedPreferences pref;
    /**
     * A single editor taken from pref and reused by every listener and by the reset dialog; each
     * put stays pending until SharedPref_Commit commits it.
     */
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container, because the fragment framework attaches the
        // returned view itself.
        final View view =  inflater.inflate(R.layout.fragment_bools, container, false);
        // Switch N, TextView N and key BoolsSwitchN belong together: the text view with the same
        // number resets this switch.
        final SwitchButton Switch1 = view.findViewById(R.id.switch1);
        final SwitchButton Switch2 = view.findViewById(R.id.switch2);
        final SwitchButton Switch3 = view.findViewById(R.id.switch3);
        final SwitchButton Switch4 = view.findViewById(R.id.switch4);
        final SwitchButton Switch5 = view.findViewById(R.id.switch5);
        final SwitchButton Switch6 = view.findViewById(R.id.switch6);
        final SwitchButton Switch7 = view.findViewById(R.id.switch7);
        final SwitchButton Switch8 = view.findViewById(R.id.switch8);
        final SwitchButton Switch9 = view.findViewById(R.id.switch9);
        final SwitchButton Switch10 = view.findViewById(R.id.switch10);
        final SwitchButton Switch11 = view.findViewById(R.id.switch11);
        final SwitchButton Switch12 = view.findViewById(R.id.switch12);
        final SwitchButton Switch13 = view.findViewById(R.id.switch13);
        final SwitchButton Switch14 = view.findViewById(R.id.switch14);
        final SwitchButton Switch15 = view.findViewById(R.id.switch15);
        final SwitchButton Switch16 = view.findViewById(R.id.switch16);
        final TextView TextView1 = view.findViewById(R.id.textView1);
        final TextView TextView2 = view.findViewById(R.id.textView2);
        final TextView TextView3 = view.findViewById(R.id.textView3);
        final TextView TextView4 = view.findViewById(R.id.textView4);
        final TextView TextView5 = view.findViewById(R.id.textView5);
        final TextView TextView6 = view.findViewById(R.id.textView6);
        final TextView TextView7 = view.findViewById(R.id.textView7);
        final TextView TextView8 = view.findViewById(R.id.textView8);
        final TextView TextView9 = view.findViewById(R.id.textView9);
        final TextView TextView10 = view.findViewById(R.id.textView10);
        final TextView TextView11 = view.findViewById(R.id.textView11);
        final TextView TextView12 = view.findViewById(R.id.textView12);
        final TextView TextView13 = view.findViewById(R.id.textView13);
        final TextView TextView14 = view.findViewById(R.id.textView14);
        final TextView TextView15 = view.findViewById(R.id.textView15);
        final TextView TextView16 = view.findViewById(R.id.textView16);
        final Button KillButton = view.findViewById(R.id.buttonKill);

        // requireNonNull throws a NullPointerException when the fragment has no activity, so the
        // view cannot be built while detached.
        pref = Objects.requireNonNull(getActivity()).getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Called here as well as after each commit, so the call reaches the file even when nothing
        // is changed in this session.
        FileSharedPreferences.makeWorldReadable("com.galvorio.samsungmusiccustomiser","user_settings");

        // Defaults used when a key is absent: true for 1, 4, 5, 7, 11, 12, 15 and 16, false for
        // the others. The same pattern is repeated in the text view long-press handlers and in
        // onKillButtonLongClick, so changing a default means changing it in all three places. For
        // example, on a first run BoolsSwitch2 is missing, so Switch2 starts off.
        Switch1.setChecked(pref.getBoolean("BoolsSwitch1", true));
        Switch2.setChecked(pref.getBoolean("BoolsSwitch2", false));
        Switch3.setChecked(pref.getBoolean("BoolsSwitch3", false));
        Switch4.setChecked(pref.getBoolean("BoolsSwitch4", true));
        Switch5.setChecked(pref.getBoolean("BoolsSwitch5", true));
        Switch6.setChecked(pref.getBoolean("BoolsSwitch6", false));
        Switch7.setChecked(pref.getBoolean("BoolsSwitch7", true));
        Switch8.setChecked(pref.getBoolean("BoolsSwitch8", false));
        Switch9.setChecked(pref.getBoolean("BoolsSwitch9", false));
        Switch10.setChecked(pref.getBoolean("BoolsSwitch10", false));
        Switch11.setChecked(pref.getBoolean("BoolsSwitch11", true));
        Switch12.setChecked(pref.getBoolean("BoolsSwitch12", true));
        Switch13.setChecked(pref.getBoolean("BoolsSwitch13", false));
        Switch14.setChecked(pref.getBoolean("BoolsSwitch14", false));
        Switch15.setChecked(pref.getBoolean("BoolsSwitch15", true));
        Switch16.setChecked(pref.getBoolean("BoolsSwitch16", true));

        // A plain click builds a new KillButton each time and hands it the current context; the
        // fragment keeps no instance.
        KillButton.setOnClickListener(v -> {
            KillButton killButton = new KillButton();
            killButton.KillAction(getContext());
        });

        // The listener is built with this fragment and the same sixteen switches, in the same
        // order as the parameters of onKillButtonLongClick.
        KillButton.setOnLongClickListener(new KillButtonLongClickListener(this, Switch1, Switch2, Switch3, Switch4, Switch5, Switch6, Switch7, Switch8, Switch9, Switch10, Switch11, Switch12, Switch13, Switch14, Switch15, Switch16));

        // The change listeners are attached only after the saved states were loaded above, so
        // loading cannot write the values back. Each toggle puts only its own key and then commits
        // at once, so one toggle means one synchronous commit.
        SwitchButton.OnCheckedChangeListener OnCheckedListener1 = (view1, isChecked) -> {
            editor.putBoolean("BoolsSwitch1",isChecked);
            SharedPref_Commit();
        };
        Switch1.setOnCheckedChangeListener(OnCheckedListener1);

        SwitchButton.OnCheckedChangeListener OnCheckedListener2 = (view2, isChecked) -> {
            editor.putBoolean("BoolsSwitch2", isChecked);
            SharedPref_Commit();
        };
        Switch2.setOnCheckedChangeListener(OnCheckedListener2);

        SwitchButton.OnCheckedChangeListener OnCheckedListener3 = (view3, isChecked) -> {
            editor.putBoolean("BoolsSwitch3", isChecked);
            SharedPref_Commit();
        };
        Switch3.setOnCheckedChangeListener(OnCheckedListener3);

        SwitchButton.OnCheckedChangeListener OnCheckedListener4 = (view4, isChecked) -> {
            editor.putBoolean("BoolsSwitch4", isChecked);
            SharedPref_Commit();
        };
        Switch4.setOnCheckedChangeListener(OnCheckedListener4);

        SwitchButton.OnCheckedChangeListener OnCheckedListener5 = (view5, isChecked) -> {
            editor.putBoolean("BoolsSwitch5", isChecked);
            SharedPref_Commit();
        };
        Switch5.setOnCheckedChangeListener(OnCheckedListener5);

        SwitchButton.OnCheckedChangeListener OnCheckedListener6 = (view6, isChecked) -> {
            editor.putBoolean("BoolsSwitch6", isChecked);
            SharedPref_Commit();
        };
        Switch6.setOnCheckedChangeListener(OnCheckedListener6);

        SwitchButton.OnCheckedChangeListener OnCheckedListener7 = (view7, isChecked) -> {
            editor.putBoolean("BoolsSwitch7", isChecked);
            SharedPref_Commit();
        };
        Switch7.setOnCheckedChangeListener(OnCheckedListener7);

        SwitchButton.OnCheckedChangeListener OnCheckedListener8 = (view8, isChecked) -> {
            editor.putBoolean("BoolsSwitch8", isChecked);
            SharedPref_Commit();
        };
        Switch8.setOnCheckedChangeListener(OnCheckedListener8);

        SwitchButton.OnCheckedChangeListener OnCheckedListener9 = (view9, isChecked) -> {
            editor.putBoolean("BoolsSwitch9", isChecked);
            SharedPref_Commit();
        };
        Switch9.setOnCheckedChangeListener(OnCheckedListener9);

        SwitchButton.OnCheckedChangeListener OnCheckedListener10 = (view10, isChecked) -> {
            editor.putBoolean("BoolsSwitch10", isChecked);
            SharedPref_Commit();
        };
        Switch10.setOnCheckedChangeListener(OnCheckedListener10);

        SwitchButton.OnCheckedChangeListener OnCheckedListener11 = (view11, isChecked) -> {
            editor.putBoolean("BoolsSwitch11", isChecked);
            SharedPref_Commit();
        };
        Switch11.setOnCheckedChangeListener(OnCheckedListener11);

        SwitchButton.OnCheckedChangeListener OnCheckedListener12 = (view12, isChecked) -> {
            editor.putBoolean("BoolsSwitch12", isChecked);
            SharedPref_Commit();
        };
        Switch12.setOnCheckedChangeListener(OnCheckedListener12);

        SwitchButton.OnCheckedChangeListener OnCheckedListener13 = (view13, isChecked) -> {
            editor.putBoolean("BoolsSwitch13", isChecked);
            SharedPref_Commit();
        };
        Switch13.setOnCheckedChangeListener(OnCheckedListener13);

        SwitchButton.OnCheckedChangeListener OnCheckedListener14 = (view14, isChecked) -> {
            editor.putBoolean("BoolsSwitch14", isChecked);
            SharedPref_Commit();
        };
        Switch14.setOnCheckedChangeListener(OnCheckedListener14);

        SwitchButton.OnCheckedChangeListener OnCheckedListener15 = (view15, isChecked) -> {
            editor.putBoolean("BoolsSwitch15", isChecked);
            SharedPref_Commit();
        };
        Switch15.setOnCheckedChangeListener(OnCheckedListener15);

        SwitchButton.OnCheckedChangeListener OnCheckedListener16 = (view16, isChecked) -> {
            editor.putBoolean("BoolsSwitch16", isChecked);
            SharedPref_Commit();
        };
        Switch16.setOnCheckedChangeListener(OnCheckedListener16);

        // A long press on a label restores only its own switch to the load-time default (true for
        // this one). It also writes and commits the key directly, so the stored value does not
        // depend on the switch's change listener running.
        TextView1.setOnLongClickListener(v -> {
            Switch1.setChecked(true);
            editor.putBoolean("BoolsSwitch1", true);
            SharedPref_Commit();
            // Returning false reports the long press as not consumed.
            return false;
        });

        // Default false for switch 2, matching the load above; the remaining labels follow the
        // same pattern with their own defaults.
        TextView2.setOnLongClickListener(v -> {
            Switch2.setChecked(false);
            editor.putBoolean("BoolsSwitch2", false);
            SharedPref_Commit();
            return false;
        });

        TextView3.setOnLongClickListener(v -> {
            Switch3.setChecked(false);
            editor.putBoolean("BoolsSwitch3", false);
            SharedPref_Commit();
            return false;
        });

        TextView4.setOnLongClickListener(v -> {
            Switch4.setChecked(true);
            editor.putBoolean("BoolsSwitch4", true);
            SharedPref_Commit();
            return false;
        });

        TextView5.setOnLongClickListener(v -> {
            Switch5.setChecked(true);
            editor.putBoolean("BoolsSwitch5", true);
            SharedPref_Commit();
            return false;
        });

        TextView6.setOnLongClickListener(v -> {
            Switch6.setChecked(false);
            editor.putBoolean("BoolsSwitch6", false);
            SharedPref_Commit();
            return false;
        });

        TextView7.setOnLongClickListener(v -> {
            Switch7.setChecked(true);
            editor.putBoolean("BoolsSwitch7", true);
            SharedPref_Commit();
            return false;
        });

        TextView8.setOnLongClickListener(v -> {
            Switch8.setChecked(false);
            editor.putBoolean("BoolsSwitch8", false);
            SharedPref_Commit();
            return false;
        });

        TextView9.setOnLongClickListener(v -> {
            Switch9.setChecked(false);
            editor.putBoolean("BoolsSwitch9", false);
            SharedPref_Commit();
            return false;
        });

        TextView10.setOnLongClickListener(v -> {
            Switch10.setChecked(false);
            editor.putBoolean("BoolsSwitch10", false);
            SharedPref_Commit();
            return false;
        });

        TextView11.setOnLongClickListener(v -> {
            Switch11.setChecked(true);
            editor.putBoolean("BoolsSwitch11", true);
            SharedPref_Commit();
            return false;
        });

        TextView12.setOnLongClickListener(v -> {
            Switch12.setChecked(true);
            editor.putBoolean("BoolsSwitch12", true);
            SharedPref_Commit();
            return false;
        });

        TextView13.setOnLongClickListener(v -> {
            Switch13.setChecked(false);
            editor.putBoolean("BoolsSwitch13", false);
            SharedPref_Commit();
            return false;
        });

        TextView14.setOnLongClickListener(v -> {
            Switch14.setChecked(false);
            editor.putBoolean("BoolsSwitch14", false);
            SharedPref_Commit();
            return false;
        });

        TextView15.setOnLongClickListener(v -> {
            Switch15.setChecked(true);
            editor.putBoolean("BoolsSwitch15", true);
            SharedPref_Commit();
            return false;
        });

        TextView16.setOnLongClickListener(v -> {
            Switch16.setChecked(true);
            editor.putBoolean("BoolsSwitch16", true);
            SharedPref_Commit();
            return false;
        });

        return view;
    }
    /**
     * The kill button's long click, which the listener class forwards here with the sixteen
     * switches: asks, and on Yes resets every switch and its key to the default.
     */
    public boolean onKillButtonLongClick(SwitchButton Switch1, SwitchButton Switch2, SwitchButton Switch3, SwitchButton Switch4, SwitchButton Switch5, SwitchButton Switch6, SwitchButton Switch7, SwitchButton Switch8, SwitchButton Switch9, SwitchButton Switch10, SwitchButton Switch11, SwitchButton Switch12, SwitchButton Switch13, SwitchButton Switch14, SwitchButton Switch15, SwitchButton Switch16, View v) {
        // The dialog uses the device-default dark theme and does not block, so this method returns
        // before the user answers.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        //noinspection DialogTitleCapitalization
        builder.setMessage("Are you sure to reset all these values ?")
                .setPositiveButton("Yes", (dialog, id) -> {
                    // The switches are set to the defaults first and the keys are written
                    // afterwards. The keys are put explicitly, so the stored values are reset
                    // whether or not setChecked triggers the change listeners attached in
                    // onCreateView.
                    Switch1.setChecked(true);
                    Switch2.setChecked(false);
                    Switch3.setChecked(false);
                    Switch4.setChecked(true);
                    Switch5.setChecked(true);
                    Switch6.setChecked(false);
                    Switch7.setChecked(true);
                    Switch8.setChecked(false);
                    Switch9.setChecked(false);
                    Switch10.setChecked(false);
                    Switch11.setChecked(true);
                    Switch12.setChecked(true);
                    Switch13.setChecked(false);
                    Switch14.setChecked(false);
                    Switch15.setChecked(true);
                    Switch16.setChecked(true);

                    // These values must stay equal to the load defaults in onCreateView; a
                    // mismatch would make a reset disagree with what a fresh install shows.
                    editor.putBoolean("BoolsSwitch1",true);
                    editor.putBoolean("BoolsSwitch2", false);
                    editor.putBoolean("BoolsSwitch3", false);
                    editor.putBoolean("BoolsSwitch4", true);
                    editor.putBoolean("BoolsSwitch5", true);
                    editor.putBoolean("BoolsSwitch6", false);
                    editor.putBoolean("BoolsSwitch7", true);
                    editor.putBoolean("BoolsSwitch8", false);
                    editor.putBoolean("BoolsSwitch9", false);
                    editor.putBoolean("BoolsSwitch10", false);
                    editor.putBoolean("BoolsSwitch11", true);
                    editor.putBoolean("BoolsSwitch12", true);
                    editor.putBoolean("BoolsSwitch13", false);
                    editor.putBoolean("BoolsSwitch14", false);
                    editor.putBoolean("BoolsSwitch15", true);
                    editor.putBoolean("BoolsSwitch16", true);
                    // One commit for all sixteen puts, so the full reset reaches the file in a
                    // single write.
                    SharedPref_Commit();
                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
        // Returns false at once, before any answer. Choosing No only cancels the dialog and leaves
        // both the switches and the keys unchanged.
        return false;
    }
    /**
     * Used by every handler: commits whatever puts are pending on editor, then reapplies
     * makeWorldReadable to user_settings. It fails with a NullPointerException if onCreateView has
     * not set editor.
     */
    public void SharedPref_Commit() {
        // commit() writes synchronously on the calling thread, which is the UI thread for every
        // caller here, and its success result is ignored.
        editor.commit();
        // Repeated after each commit, with the same package and file name as in onCreateView, so
        // it applies to the file as it stands after the write.
        FileSharedPreferences.makeWorldReadable("com.galvorio.samsungmusiccustomiser","user_settings");
    }
}
