/*
 * Caches the title, both photos and both delete buttons of one PhotoAdapter row; the four image
 * views share one click listener and carry the row position as a tag.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PhotoViewHolder {
    
    final PhotoAdapter adapter;
    TextView titleView;
    ImageView beforeImage;
    ImageView afterImage;
    ImageView beforeDelete;
    ImageView afterDelete;

    public PhotoViewHolder(PhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
