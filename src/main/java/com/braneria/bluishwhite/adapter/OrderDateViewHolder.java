/*
 * Caches the date, label, total and separator views of one OrderDateAdapter row; getView shows or
 * hides all four together, depending on the item's count.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class OrderDateViewHolder {
    final OrderDateAdapter adapter;
    
    TextView dateView;
    TextView rightLabelView;
    TextView totalView;
    ImageView separatorView;
    
	public OrderDateViewHolder(OrderDateAdapter adapter) {
        this.adapter = adapter;
    }
}
