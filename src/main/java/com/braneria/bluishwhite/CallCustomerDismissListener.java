/*
 * Dialog button handler for OrderDetailActivity that only closes its dialog.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

/** 关闭对话框事件 */
class CallCustomerDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Held but never read by onClick.
	 */
	final OrderDetailActivity activity;
	
	CallCustomerDismissListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only dismisses the dialog, whichever button was pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框
		dialog.dismiss();
	}
}
