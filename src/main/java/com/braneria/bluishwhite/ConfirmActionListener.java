/*
 * Acts on a confirmed dialog with the ids fixed at construction. It either starts a repair with
 * action "start" and code 1032, takes an order with action "take" and code 1022, or dials tel.
 * Both requests receive activity.mainHandler and tel.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;

import com.braneria.bluishwhite.util.HttpHelper;

class ConfirmActionListener implements OnClickListener {

	final MainActivity activity;
	private final String fixOrderId;
	private final String tel;
	private final String orderNo;
	private final String bleMac;
	ConfirmActionListener(MainActivity activity, String fixOrderId, String tel, String orderNo, String bleMac) {
		this.activity = activity;
		this.fixOrderId = fixOrderId;
		this.tel = tel;
		this.orderNo = orderNo;
		this.bleMac = bleMac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it is gone before a request is sent or the dialer
		// opens.
		dialog.dismiss();
		// fixOrderId wins over orderNo when both are set. With neither, confirming only dials tel.
		if (!TextUtils.isEmpty(fixOrderId)) {
			HttpHelper.requestRepairAction(activity, activity.mainHandler, fixOrderId, "start", 1032, tel);
		} else if (!TextUtils.isEmpty(orderNo)) {
			HttpHelper.requestOrderStep(activity, activity.mainHandler, orderNo, bleMac, "take", 1022, tel);
		} else {
			activity.dialPhone(tel);
		}		
	}

}
