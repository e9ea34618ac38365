/*
 * Caches the icon, name and content views of one DateOrderAdapter row, so rebinding a recycled row
 * skips the view lookups.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.braneria.bluishwhite.widget.CircleNetworkImage;

public class DateOrderViewHolder {
    
    final DateOrderAdapter adapter;
    CircleNetworkImage iconView;
    TextView nameView;
    TextView contentView;
    
    public DateOrderViewHolder(DateOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
