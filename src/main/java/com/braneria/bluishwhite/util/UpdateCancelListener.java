/*
 * Handles the exit or cancel button of the download progress dialog: it flags the download as
 * cancelled, then tells the caller to exit for updateType 1 or to carry on otherwise, in which
 * case update checks are switched off.
 */
package com.braneria.bluishwhite.util;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

  	UpdateCancelListener(AppUpdater updater) {
		this.updater = updater;
	}
  	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 取消请求下载回调
		updater.cancelled = true;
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
