/*
 * Dismisses the dialog whose button was pressed, for any button and any value of which.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 通知页面关闭对话框事件监听器
 */
class AboutCloseListener implements OnClickListener {

	final AboutActivity activity;
	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
