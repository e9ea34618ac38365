/*
 * Handles the negative button of the update prompt the same way as the progress dialog's cancel,
 * exiting for updateType 1 or continuing and disabling checks, but it sets no cancelled flag.
 */
package com.braneria.bluishwhite.util;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	UpdateDismissListener(AppUpdater updater) {
		this.updater = updater;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updater.updateType == 1) {
			// 发送exit消息给activity
			if (updater.callback != null) {
			    updater.callback.sendEmptyMessage(updater.exitMsg);
			}
		} else {
			// 发送继续使用消息给activity
			if (updater.callback != null) {
			    updater.callback.sendEmptyMessage(updater.continueMsg);
			}
			AppUpdater.enabled = false;
		}
	}
}
