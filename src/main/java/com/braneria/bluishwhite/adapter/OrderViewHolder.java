/*
 * Caches the views of one order row, plus its OrderAdapter. The fields are package-private so the
 * adapter can fill them on inflation and rebind them each time the row is recycled.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 订单列表项视图持有对象.
 */
public class OrderViewHolder {
	final OrderAdapter adapter;

	TextView ownerText;
	TextView waitingText;
	RelativeLayout circleLayout;
	TextView circleButton;

	TextView serviceText;
	TextView carInfoText;
	TextView addressText;
	TextView hourText;

	View extraLayout; // 转单与车位照片布局
	TextView transferText;
	TextView parkPhotoText;
	ImageView divider;

	public OrderViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}
}
