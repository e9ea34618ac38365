/*
 * Caches the five views of one notice row, plus the owning NoticeAdapter, so a recycled row is
 * rebound without calling findViewById again.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class NoticeViewHolder {
	final NoticeAdapter adapter;

	TextView timeText;
	TextView titleText;
	NetworkImageView noticeImage;
	TextView descText;
	TextView detailText;

	public NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
