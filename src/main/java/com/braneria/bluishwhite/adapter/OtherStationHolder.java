/*
 * Caches the name view of one station row, so OtherStationAdapter.getView rebinds recycled rows
 * without searching the layout.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

public class OtherStationHolder {
    TextView nameText;
    final OtherStationAdapter adapter;

    public OtherStationHolder(OtherStationAdapter adapter) {
        this.adapter = adapter;
    }
}
