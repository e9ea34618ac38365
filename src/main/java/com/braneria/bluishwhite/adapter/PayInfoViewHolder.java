/*
 * Holds a payment row's label and content views, and its adapter, for recycling.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

public class PayInfoViewHolder {
	final PayInfoAdapter adapter;

	TextView labelText;
	TextView contentText;

	public PayInfoViewHolder(PayInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
