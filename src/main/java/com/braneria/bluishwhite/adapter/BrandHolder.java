/*
 * Caches the logo view of one brand cell, which BrandAdapter stores as the cell's plain tag.
 */
package com.braneria.bluishwhite.adapter;

import com.android.volley.toolbox.NetworkImageView;

public class BrandHolder {
    NetworkImageView image;
    final BrandAdapter adapter;

    public BrandHolder(BrandAdapter adapter) {
        this.adapter = adapter;
    }
}
