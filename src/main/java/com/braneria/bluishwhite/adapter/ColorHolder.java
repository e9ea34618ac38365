/*
 * Holds the background, swatch and name views of one colour cell, so ColorAdapter.getView can
 * rebind a recycled cell without searching its layout.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ColorHolder {
    View background;
    ImageView swatch;
    TextView nameText;
    final ColorAdapter adapter;

    public ColorHolder(ColorAdapter adapter) {
        this.adapter = adapter;
    }
}
