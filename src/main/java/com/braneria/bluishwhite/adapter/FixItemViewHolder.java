/*
 * Holds the views of one repair-list row and the RepairListAdapter it was built for. The fields
 * are package-private so code in the adapter package can set and read them directly.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FixItemViewHolder {
	final RepairListAdapter adapter;

	TextView sendTimeText;
	TextView orderButton;
	TextView circleButton;

	ImageView empIcon;
	ImageView divider;
	RelativeLayout circleLayout;

	TextView empText;
	TextView itemInfoText;
	TextView streetInfoText;
	TextView tagText;
	ImageView finishMark;

	public FixItemViewHolder(RepairListAdapter adapter) {
		this.adapter = adapter;
	}
}
