/*
 * Lists selectable parts, each with a count and add and minus buttons. Rows are recycled through a
 * PartViewHolder, and each bind writes the position into both buttons' tag_index tags. The shared
 * PartClickListener reads that tag back and calls the PartActionListener. The adapter never
 * changes counts itself, so a change must be made to the PartItem outside it and followed by
 * notifyDataSetChanged for the row to redraw.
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
import com.braneria.bluishwhite.data.bean.PartItem;

import java.util.ArrayList;

/**
 * 配件选择适配器
 */
public class PartAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PartItem> parts;
	private LayoutInflater inflater;

	/**
	 * Package-private so PartClickListener can reach it; while it is null, taps are ignored.
	 */
	PartActionListener actionListener;

	private int normalColor;
	private int selectedColor;

	public PartAdapter(Context context, ArrayList<PartItem> parts) {
		this.context = context;
		this.parts = parts;
		this.inflater = LayoutInflater.from(this.context);
		initColors();
	}

	private void initColors() {
		selectedColor = context.getResources().getColor(
				R.color.repair_finish_sel_bg);
		normalColor = context.getResources().getColor(R.color.normal_white);
	}

	public void setActionListener(PartActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		return (parts != null && !parts.isEmpty()) ? parts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return parts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PartItem part = parts.get(position);
		PartViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.part_item, null);
			holder = new PartViewHolder(this);
			holder.backgroundLayout = convertView
					.findViewById(R.id.part_background_layout);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.part_name);
			holder.numText = (TextView) convertView
					.findViewById(R.id.part_num_text);
			holder.addButton = (ImageView) convertView
					.findViewById(R.id.part_num_add);
			holder.minusButton = (ImageView) convertView
					.findViewById(R.id.part_num_minus);
			// Attached only at inflation; recycled rows keep the same shared listener.
			holder.addButton.setOnClickListener(clickListener);
			holder.minusButton.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (PartViewHolder) convertView.getTag();
		}

		holder.addButton.setTag(R.id.tag_index, position);
		holder.minusButton.setTag(R.id.tag_index, position);
		holder.nameText.setText(part.getPartName());
		updatePartNum(holder, part);
		// A count above zero tints the row with the selected color, and zero or below leaves it
		// white. This is set on every bind, so recycled rows are reset.
		holder.backgroundLayout
				.setBackgroundColor(part.getPartNum() > 0 ? selectedColor
						: normalColor);
		return convertView;
	}

	/**
	 * The minus button is disabled at zero, so no minus callback arrives for an empty part. A
	 * count of 0 shows "0" with minus disabled, and a count of 2 shows "2" with it enabled.
	 */
	private void updatePartNum(PartViewHolder holder, PartItem part) {
		holder.numText.setText(String.valueOf(part.getPartNum()));
		holder.minusButton.setEnabled(part.getPartNum() > 0);
	}

	private View.OnClickListener clickListener = new PartClickListener(this);
}
