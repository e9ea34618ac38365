/*
 * List adapter that shows PartDispItem rows from a list it shares with the caller, so changes to
 * that list appear after notifyDataSetChanged. Rows are inflated from detail_part_item once and
 * then reused, with their views cached in a PartRecordHolder stored as the row tag. Each bind sets
 * the heading label, time, part text and separator according to the row's position.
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
import com.braneria.bluishwhite.data.bean.PartDispItem;

import java.util.ArrayList;

/**
 * Part records. A heading label appears only on the first row, and separators appear only between
 * rows.
 */
public class PartRecordAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PartDispItem> parts;

    public PartRecordAdapter(Context context, ArrayList<PartDispItem> parts) {
        super();
        this.context = context;
        this.parts = parts;
        inflater = LayoutInflater.from(this.context);
        init();
    }
    
    private void init() {

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing instead of failing.
        return parts != null && !parts.isEmpty() ? parts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this and getView read the list directly, and they rely on the list view
        // asking only for positions below getCount.
        return parts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartDispItem dispItem = parts.get(position);
        PartRecordHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // row's root.
            convertView = inflater.inflate(R.layout.detail_part_item, null);
            holder = new PartRecordHolder(this);
            holder.label = (TextView)convertView.findViewById(R.id.detail_part_label);
            holder.createTime = (TextView)convertView.findViewById(R.id.detail_part_create_time);
            holder.info = (TextView)convertView.findViewById(R.id.detail_part_info);
            holder.separator = (ImageView)convertView.findViewById(R.id.detail_part_sep_line);
            convertView.setTag(holder);
        } else {
            holder = (PartRecordHolder) convertView.getTag();
        }
        
        // INVISIBLE rather than GONE keeps the label's space, so the time and info columns line up
        // on every row.
        holder.label.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.createTime.setText(dispItem.getCreateTime());
        holder.info.setText(dispItem.getParts());
        
        // The last row has no separator. With 3 items, positions 0 and 1 show it and position 2
        // hides it.
        holder.separator.setVisibility(position >= getCount() - 1 ? View.GONE : View.VISIBLE);
        
        return convertView;
    }

}
