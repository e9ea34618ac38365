/*
 * Shows colour choices as cells, each with a swatch, a name and a background whose selected state
 * marks the chosen colour. setSelected rewrites the selected flag on every ColorItem by comparing
 * names, and getView copies that flag onto the background view. A new choice therefore appears
 * once the list is redrawn.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.bluishwhite.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ColorItem> colors;

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.colors = colors;
        init();
    }
    
    private void init() {
        
    }

    /**
     * Marks the colour with this name as the only selected one.
     */
    public void setSelected(String colorName) {
        // Matching is by name: two items with the same name are both selected, and an unknown or
        // null argument clears every item; each item needs a non-null colorName.
        for (ColorItem color : colors) {
            color.selected = color.colorName.equals(colorName);
        }
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero cells.
        return colors != null && !colors.isEmpty() ? colors.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorItem color = colors.get(position);
        ColorHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.color_item, null);
            holder = new ColorHolder(this);
            holder.background = convertView.findViewById(R.id.background);
            holder.swatch = (ImageView)convertView.findViewById(R.id.imageview);
            holder.nameText = (TextView)convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ColorHolder) convertView.getTag();
        }
        
        // All three views are set on every bind, because a recycled cell still holds the previous
        // colour's state.
        holder.background.setSelected(color.selected);
        holder.swatch.setBackgroundResource(color.colorRes);
        holder.nameText.setText(color.colorName);
        
        return convertView;
    }

}
