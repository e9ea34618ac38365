/*
 * Dialog button handler for the repair screen whose only action is dismissing the dialog it
 * belongs to.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

/** 用户取消事件 */
class RepairCloseListener implements DialogInterface.OnClickListener {
	final RepairActivity activity;
	
	RepairCloseListener(RepairActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框
		dialog.dismiss();
	}
}
