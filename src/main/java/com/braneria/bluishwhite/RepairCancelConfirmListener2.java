package com.braneria.bluishwhite;

import android.content.DialogInterface;

/** 拨打电话确认事件 */
class RepairCancelConfirmListener2 implements DialogInterface.OnClickListener {
	final RepairActivity activity;
	private final String repairId;
	
	RepairCancelConfirmListener2(RepairActivity activity, String repairId) {
		this.activity = activity;
		this.repairId = repairId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框，拨打电话
		dialog.dismiss();
		// Passes repairId unchanged to callPhone after the dialog closes.
		activity.callPhone(repairId);
	}
}
