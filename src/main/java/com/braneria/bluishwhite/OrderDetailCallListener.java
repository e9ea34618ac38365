/*
 * Handles the positive button of an order detail confirmation dialog in one of two modes fixed at
 * construction. In take mode it posts the "take" step for the current order through HttpHelper,
 * with the reply routed to the activity's actionHandler under code 1021. Otherwise it starts a
 * phone call to the customer's number.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.braneria.bluishwhite.util.HttpHelper;

/** 拨打电话确认事件 */
class OrderDetailCallListener implements DialogInterface.OnClickListener {
	final OrderDetailActivity activity;
	private final boolean isTakeOrder;  // true: 接单；false: 拨打客户电话
	
	OrderDetailCallListener(OrderDetailActivity activity, boolean isTakeOrder) {
		this.activity = activity;
		this.isTakeOrder = isTakeOrder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first, so it is gone even if the request or the call fails to
		// start.
		dialog.dismiss();
		if (isTakeOrder) { // 接单
			HttpHelper.requestOrderStep(activity, activity.actionHandler, activity.orderInfo.getOrderNo(), 
					activity.orderInfo.btMac, "take", 1021, 
					activity.orderInfo.customer_tel);
		}
		else {
			Intent call = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + activity.orderInfo.customer_tel));
			activity.startActivity(call);
		}
	}
}
