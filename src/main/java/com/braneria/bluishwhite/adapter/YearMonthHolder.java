/*
 * Caches the label view of one year-month row, so DateAdapter can rebind recycled rows.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

public class YearMonthHolder {
    TextView label;
    final DateAdapter adapter;

    public YearMonthHolder(DateAdapter adapter) {
        this.adapter = adapter;
    }
}
