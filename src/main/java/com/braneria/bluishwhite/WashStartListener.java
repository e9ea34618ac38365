package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.braneria.bluishwhite.data.bean.Order;
import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.HttpHelper;

class WashStartListener implements OnClickListener {

	final MainActivity activity;
	private final Order order;
	WashStartListener(MainActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With a bleMac, BLE action 1 runs first. BleCommandHandler still sends
		// "startwash" after both a reply and a failure, so the server is told either way.
		if (BleUtils.isNotEmpty(activity.bleMac)) {
			activity.startBleScanForOrder(1, order);
		} else {
			HttpHelper.requestOrderStep(activity, activity.mainHandler, order.getOrderNo(), activity.bleMac, "startwash", 1023, null);
		}
	}

}
