/*
 * Lists brand groups as rows, each holding a title and a nested grid whose adapter is the group's
 * own BrandAdapter. getView titles the row with the group's wordIndex, or with the
 * car_info_fav_brand string when the index is "#". It then hands the listener stored here to that
 * BrandAdapter before attaching it, so taps in any grid reach one BrandSelectListener. Because row
 * views are recycled, the grid's adapter is replaced on every bind.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.util.PinyinConverter;
import com.braneria.bluishwhite.widget.GridView4ScrollView;

import java.util.ArrayList;

public class BrandGroupAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private PinyinConverter dataManager;
    private ArrayList<BrandGroup> groups;
    private int columnCount;
    /**
     * Pushed into each group's BrandAdapter at bind time, not when set, so a listener changed
     * later reaches a grid only once its row is rebound.
     */
    private BrandSelectListener listener;

    public BrandGroupAdapter(Context context, ArrayList<BrandGroup> groups) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.groups = groups;
        init();
    }
    
    private void init() {
        dataManager = PinyinConverter.getInstance();
        columnCount = this.context.getResources().getInteger(R.integer.car_col_num);
    }
    
    public ArrayList<BrandGroup> getGroups() {
        return groups;
    }
    
    public void setListener(BrandSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return groups != null && !groups.isEmpty() ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_brand_item, null);
            holder = new BrandGroupHolder(this);
            holder.titleText = (TextView)convertView.findViewById(R.id.textview);
            holder.gridView = (GridView4ScrollView)convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (BrandGroupHolder) convertView.getTag();
        }
        
        BrandGroup group = groups.get(position);
        
        // A null group leaves the recycled row's previous title and grid untouched.
        if (group != null) {
            // A "#" index is shown as the car_info_fav_brand string instead of the raw symbol; any
            // other index is shown as it is.
            if ("#".equals(group.wordIndex)) {
                holder.titleText.setText(R.string.car_info_fav_brand);
            } else {
                holder.titleText.setText(group.wordIndex);
            }
                    
            // brand list for one group
            if (group.brand != null && !group.brand.isEmpty()) {
                // Set just before attaching, so taps in this grid go to this adapter's current
                // listener.
                group.brandAdapter.setListener(this.listener);
                holder.gridView.setAdapter(group.brandAdapter);
            } else {
                holder.gridView.setAdapter(null);
            }
        }
        
        return convertView;
    }

}
