package com.azeesoft.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

/**
 * Working replacement for the colour picker library, written from this app's calls: a dialog that
 * opens at the initial colour, takes a colour as #AARRGGBB text, and on OK hands it to the
 * listener.
 */
public class ColorPickerDialog {

    public static final int DARK_THEME = AlertDialog.THEME_DEVICE_DEFAULT_DARK;

    public interface OnColorPickedListener {
        void onColorPicked(int color, String hexVal);
    }

    private final Context context;
    private final int theme;
    private int initialColor = Color.WHITE;
    private OnColorPickedListener listener;

    private ColorPickerDialog(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public static ColorPickerDialog createColorPickerDialog(Context context, int theme) {
        return new ColorPickerDialog(context, theme);
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public void setInitialColor(int color) {
        initialColor = color;
    }

    public void show() {
        final EditText hex = new EditText(context);
        hex.setText(String.format("#%08X", initialColor));
        new AlertDialog.Builder(context, theme)
                .setTitle("Colour (#AARRGGBB)")
                .setView(hex)
                .setPositiveButton("OK", (dialog, which) -> {
                    String hexVal = hex.getText().toString().trim();
                    try {
                        int color = Color.parseColor(hexVal);
                        if (listener != null) listener.onColorPicked(color, hexVal);
                    } catch (IllegalArgumentException ignored) {
                        // Not a colour: nothing is picked.
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
