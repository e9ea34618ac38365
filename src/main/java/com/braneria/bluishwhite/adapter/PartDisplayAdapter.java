/*
 * Read-only list of named parts, each row showing a name and a quantity. Each row is inflated once
 * from the part display layout and recycled through a PartDisplayViewHolder kept as the view tag,
 * and binding only sets the two texts.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.NamedPartData;

import java.util.ArrayList;

/**
 * 配件显示适配器
 */
public class PartDisplayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so later changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<NamedPartData> items;
	private LayoutInflater inflater;

	/**
	 * Display-only adapter for named parts. Its rows have no click handling.
	 */
	public PartDisplayAdapter(Context context,
			ArrayList<NamedPartData> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		setupViews();
	}

	private void setupViews() {
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked for one.
		return (items != null && !items.isEmpty()) ? items.size() : 0;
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
		final NamedPartData item = items.get(position);
		PartDisplayViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.part_disp_item, null);
			holder = new PartDisplayViewHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.part_name);
			holder.numText = (TextView) convertView
					.findViewById(R.id.part_num_text);
			convertView.setTag(holder);
		} else {
			holder = (PartDisplayViewHolder) convertView.getTag();
		}

		// The part's name is shown. A partNum of 3 displays as "x 3".
		holder.nameText.setText(item.partName);
		holder.numText.setText("x " + item.partNum);
		return convertView;
	}
}
