/*
 * Holds the two text views of one AttendanceAdapter row, together with a reference to that
 * adapter.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

public class DualTextViewHolder {
    
    final AttendanceAdapter adapter;
    TextView firstView;
    TextView secondView;

    public DualTextViewHolder(AttendanceAdapter adapter) {
        this.adapter = adapter;
    }
}
