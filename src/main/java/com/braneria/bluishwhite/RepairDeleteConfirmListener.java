package com.braneria.bluishwhite;

import android.content.DialogInterface;

class RepairDeleteConfirmListener implements DialogInterface.OnClickListener {
	final RepairActivity activity;
	private final String repairId;
	
	RepairDeleteConfirmListener(RepairActivity activity, String repairId) {
		this.activity = activity;
		this.repairId = repairId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/*
		 * 关闭对话框，按维修记录编号发起请求
		 */
		dialog.dismiss();
		// The dialog closes before loadDetail starts the request for repairId.
		activity.loadDetail(repairId);
	}
}
