package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;

import com.braneria.bluishwhite.util.HttpHelper;

/**
 * Each instance runs one action, picked in onClick by which id is non-empty.
 */
class ConfirmActionListener implements OnClickListener {

	final MainActivity activity;
	private final String orderId;
	private final String tel;
	private final String repairId;
	private final String userId;
	ConfirmActionListener(MainActivity activity, String orderId, String tel, String repairId, String userId) {
		this.activity = activity;
		this.orderId = orderId;
		this.tel = tel;
		this.repairId = repairId;
		this.userId = userId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// orderId wins over repairId when both are set. With neither, confirming only dials tel.
		if (!TextUtils.isEmpty(orderId)) {
			HttpHelper.requestRepairAction(activity, activity.mainHandler, orderId, "start", 1032, tel);
		} else if (!TextUtils.isEmpty(repairId)) {
			HttpHelper.requestOrderStep(activity, activity.mainHandler, repairId, userId, "take", 1022, tel);
		} else {
			activity.dialPhone(tel);
		}		
	}

}
