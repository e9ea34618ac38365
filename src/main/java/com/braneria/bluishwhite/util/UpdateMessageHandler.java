/*
 * Runs the update flow's UI steps on the handler's thread, chosen by msg.what: 0 shows the prompt
 * with msg.obj as optional text, 1 shows progress, 2 installs, 3 reports failure.
 */
package com.braneria.bluishwhite.util;

import android.os.Handler;
import android.os.Message;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.ui.AppUtils;

class UpdateMessageHandler extends Handler {

	final AppUpdater updater;

	UpdateMessageHandler(AppUpdater updater) {
		this.updater = updater;
	}

	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			/**
             * 软件更新的提示对话框 使用AlertDialog
             */
			updater.showUpdateDialog(updater.context,(String) msg.obj);
			break;
		case 1:
			if (null != updater.progressBar) {
				// arg1 is a percentage, so 42 sets the bar to 42 and the text to "42 %"; both
				// views stay null until the progress dialog exists.
				updater.progressBar.setProgress(msg.arg1);
			}
			if (null != updater.progressText) {
				updater.progressText.setText(msg.arg1 + " %");
			}
			break;
		case 2:
			updater.installApk();
			break;
		case 3:
			AppUtils.showToastResource(updater.context, R.string.err_apk_download_fail);
			if (null != updater.progressDialog
					&& updater.progressDialog.isShowing()) {
				updater.progressDialog.dismiss();
				updater.progressDialog = null;
			}
			break;
		}
	}
}
