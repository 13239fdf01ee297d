/*
 * Stand-in for com.github.QuadFlask:colorpicker's ColorPickerClickListener (JitPack only):
 * called by the dialog's positive button with the picked colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
