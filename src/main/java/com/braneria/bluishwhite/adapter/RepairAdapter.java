/*
 * Lists Repair records with a creation time, a tappable phone line, a description and a cloud of
 * tags split from repair_type. The employeeMode flag, fixed at construction, decides which number
 * is shown and attached to the phone view (emp_tel or repair_phone) and whether the finish button
 * is visible. A single RepairClickListener handles finish and phone taps: it reads the position or
 * phone number from tags set in getView and calls the RepairListener set with setListener. Each
 * row owns its own TagAdapter over a list that getView refills on every bind.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Repair;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.widget.TagCloudLayout;

import java.util.ArrayList;

public class RepairAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<Repair> items;
    private LayoutInflater inflater;
    
	public RepairAdapter(Context context, ArrayList<Repair> items, boolean employeeMode) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.employeeMode = employeeMode;
        init();
    }
	
	private void init() {
	}
	
	/**
	 * Shared by every row; it takes the position or number from the clicked view's tags, not from
	 * the row itself.
	 */
	private View.OnClickListener clickListener = new RepairClickListener(this);
	
	/**
	 * Package-private so RepairClickListener can reach it; while it is null, taps are ignored.
	 */
	RepairListener listener;
	private boolean employeeMode;
	
	private boolean isEmployeeMode() {
		return employeeMode;
	}
	
	public void setListener(RepairListener listener) {
        this.listener = listener;
    }
	
	@Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Repair item = items.get(position);
        RepairViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.repair_item, null);
            holder = new RepairViewHolder(this);
            holder.timeView = (TextView)convertView.findViewById(R.id.repair_item_time);
            holder.finishView = (TextView)convertView.findViewById(R.id.repair_item_finish);
            holder.phoneView = (TextView)convertView.findViewById(R.id.repair_item_phone);
            holder.descView = (TextView)convertView.findViewById(R.id.repair_item_desc);
            holder.tagLayout = (TagCloudLayout)convertView.findViewById(R.id.repair_item_tag_layout);
            // Each inflated row gets its own tag list and adapter, so filling one row's tags never
            // touches another row.
            holder.tags = new ArrayList<Tag>();
            holder.tagAdapter = new TagAdapter(context, holder.tags);
            holder.tagLayout.setAdapter(holder.tagAdapter);
            
            // Setting this only at inflation is enough because employeeMode cannot change after
            // construction.
            holder.finishView.setVisibility(isEmployeeMode()?View.VISIBLE:View.GONE);
            holder.phoneView.setOnClickListener(clickListener);
            holder.finishView.setOnClickListener(clickListener);
            
            convertView.setTag(holder);
        } else {
            holder = (RepairViewHolder)convertView.getTag();
        }
        if (item != null) {
        	holder.timeView.setText(DisplayFormatter.getStringWithSuffix(context, R.string.repair_item_time, item.createtime));
        	if (employeeMode) {
        		// The position is stored only in employee mode, since the finish button that reads
        		// it is hidden otherwise.
        		holder.finishView.setTag(R.id.tag_index, position);
        		holder.phoneView.setText(DisplayFormatter.buildColoredText(context, R.string.repair_item_emp_phone, item.emp_tel, R.color.normal_red));
            	// The number goes under tag_emp_phone in both modes, so onPhoneClick receives
            	// emp_tel for employees and repair_phone otherwise.
            	holder.phoneView.setTag(R.id.tag_emp_phone, item.emp_tel);
        	} else {
            	holder.phoneView.setText(DisplayFormatter.buildColoredText(context, R.string.repair_item_phone, item.repair_phone, R.color.normal_red));
            	holder.phoneView.setTag(R.id.tag_emp_phone, item.repair_phone);
        	}
        	holder.descView.setText(item.description);
        	// Old tags are cleared before refilling; otherwise a recycled row would append this
        	// item's tags to the previous item's.
        	if (holder.tags != null && !holder.tags.isEmpty()) {
        		holder.tags.clear();
        	}
        	ArrayList<Tag> tags = AppUtils.splitToChoiceItems(item.repair_type);
        	// With no parsed tags, the whole tag layout is hidden rather than shown empty.
        	if (tags != null && !tags.isEmpty()) {
        		holder.tags.addAll(tags);
        		holder.tagAdapter.notifyDataSetChanged();
        		holder.tagLayout.setVisibility(View.VISIBLE);
        	} else {
        		holder.tagLayout.setVisibility(View.GONE);
        	}
        }
        return convertView;
    }

}
