/*
 * Caches the title text and nested grid of one brand-group row, so BrandGroupAdapter.getView skips
 * findViewById on recycled rows.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.braneria.bluishwhite.widget.GridView4ScrollView;

public class BrandGroupHolder {
    TextView titleText;
    GridView4ScrollView gridView;
    final BrandGroupAdapter adapter;

    public BrandGroupHolder(BrandGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
