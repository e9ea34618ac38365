/*
 * Confirms the start-wash step for the order shown in OrderDetailActivity. When the order carries
 * a Bluetooth MAC, it hands over to the activity's Bluetooth check with mode 1. Otherwise it posts
 * the "startwash" step through HttpHelper with reply code 1022 and no phone number.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.HttpHelper;

/** 开工确认事件 */
class OrderDetailStartWashListener implements DialogInterface.OnClickListener {
	final OrderDetailActivity activity;
	
	OrderDetailStartWashListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (BleUtils.isNotEmpty(activity.orderInfo.btMac)) {
			// 蓝牙操作
			activity.startBluetoothCheck(1);
		}
		else {
			// 普通操作
			HttpHelper.requestOrderStep(activity, activity.actionHandler, activity.orderInfo.getOrderNo(), 
					activity.orderInfo.btMac, "startwash", 1022, null);
		}
	}
}
