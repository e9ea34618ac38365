/*
 * Confirm button of RepairActivity's call dialog.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

/** 拨打电话确认事件 */
class RepairCallConfirmListener implements DialogInterface.OnClickListener {
	final RepairActivity activity;
	/**
	 * Number chosen when the dialog is built; onClick dials it as given.
	 */
	private final String phone;
	
	RepairCallConfirmListener(RepairActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框，拨打电话
		dialog.dismiss();
		// Passes phone unchanged to callPhone after the dialog closes.
		activity.callPhone(phone);
	}
}
