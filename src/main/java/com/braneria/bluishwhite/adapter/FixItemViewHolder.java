package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the child views of one repair row. They are found once and reused when the row is
 * recycled.
 */
public class FixItemViewHolder {
	final RepairListAdapter adapter;

	TextView titleText;
	TextView subtitleText;
	TextView countText;

	ImageView iconView;
	ImageView leftIcon;
	RelativeLayout containerLayout;

	TextView nameText;
	TextView priceText;
	TextView statusText;
	TextView remarkText;
	ImageView rightIcon;

	public FixItemViewHolder(RepairListAdapter adapter) {
		this.adapter = adapter;
	}
}
