/*
 * Holds the name and quantity views of one displayed-part row, plus its adapter, for reuse when
 * the row is recycled.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

/**
 * 配件显示视图持有者
 */
public class PartDisplayViewHolder {
	final PartDisplayAdapter adapter;

	TextView nameText;
	TextView numText;

	public PartDisplayViewHolder(PartDisplayAdapter adapter) {
		this.adapter = adapter;
	}
}
