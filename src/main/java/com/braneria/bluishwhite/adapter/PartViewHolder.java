/*
 * Caches the views of one selectable-part row: the background that shows selection, the name, the
 * count, and the add and minus buttons.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 配件选择视图持有者
 */
public class PartViewHolder {
	final PartAdapter adapter;

	View backgroundLayout;
	TextView nameText;
	TextView numText;
	ImageView addButton;
	ImageView minusButton;

	public PartViewHolder(PartAdapter adapter) {
		this.adapter = adapter;
	}
}
