/*
 * Lists other stations as single text rows showing each entry's sub-name. It inflates
 * emp_transfer_other_item once per new row and rebinds the cached TextView when a row is recycled.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.StationOther;

import java.util.ArrayList;

public class OtherStationAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StationOther> others;

    public OtherStationAdapter(Context context, ArrayList<StationOther> others) {
        super();
        this.context = context;
        this.others = others;
        inflater = LayoutInflater.from(this.context);
        init();
    }
    
    private void init() {
        
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return others != null && !others.isEmpty() ? others.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return others.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entries are read without a null check, so each element of the list must be non-null.
        StationOther other = others.get(position);
        OtherStationHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emp_transfer_other_item, null);
            holder = new OtherStationHolder(this);
            holder.nameText = (TextView)convertView.findViewById(R.id.emp_transfer_name);
            convertView.setTag(holder);
        } else {
            holder = (OtherStationHolder)convertView.getTag();
        }
        
        // Set on every bind, so a recycled row shows its current station rather than the previous
        // one.
        holder.nameText.setText(other.getSubName());
        
        return convertView;
    }

}
