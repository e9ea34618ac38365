/*
 * Caches the single name view of one ProductAdapter row.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

public class ProductViewHolder {
    
    final ProductAdapter adapter;
    TextView nameView;

    public ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
}
