/*
 * PartRecordAdapter fills these fields once when it inflates a row and reads them on each later
 * bind of that row, which avoids repeating the findViewById lookups.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a part row's views; it is stored as the row's tag.
 */
public class PartRecordHolder {
    TextView label;
    TextView createTime;
    TextView info;
    ImageView separator;
    final PartRecordAdapter adapter;

    public PartRecordHolder(PartRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
