/*
 * On any button, whatever the value of which, the dialog is dismissed and nothing else happens.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 对话框关闭事件监听器
 * @see CancelDialogListener
 */
class DismissDialogListener implements OnClickListener {

	final MainActivity activity;
	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
