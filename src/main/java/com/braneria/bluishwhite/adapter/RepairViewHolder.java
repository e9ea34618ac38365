/*
 * Caches the views of one RepairAdapter row, plus that row's own tag list and TagAdapter, which
 * getView clears and refills on every bind.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.braneria.bluishwhite.widget.TagCloudLayout;

import java.util.ArrayList;

public class RepairViewHolder {
    
    final RepairAdapter adapter;
    
    TextView timeView;
    TextView finishView;
    TextView phoneView;
    TextView descView;
    
    
    TagCloudLayout tagLayout;
    ArrayList<Tag> tags;
    TagAdapter tagAdapter;
    
    public RepairViewHolder(RepairAdapter adapter) {
        this.adapter = adapter;
    }
}
