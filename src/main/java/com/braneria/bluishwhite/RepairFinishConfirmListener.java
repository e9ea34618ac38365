/*
 * Confirm button of RepairActivity's finish dialog, bound to one repair id when the dialog is
 * built.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class RepairFinishConfirmListener implements DialogInterface.OnClickListener {
	final RepairActivity activity;
	/**
	 * Id passed unchanged to finishRepair when the button is pressed.
	 */
	private final String repairId;
	
	RepairFinishConfirmListener(RepairActivity activity, String repairId) {
		this.activity = activity;
		this.repairId = repairId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/*
		 * 关闭对话框，按维修记录编号发起请求
		 */
		dialog.dismiss();
		// The dialog closes before finishRepair starts the request for repairId.
		activity.finishRepair(repairId);
	}
}
