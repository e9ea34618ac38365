/*
 * Closes the update prompt and opens the progress dialog, whose creation also starts the download
 * thread.
 */
package com.braneria.bluishwhite.util;

import android.content.DialogInterface;

class UpdateDownloadListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;
	
	UpdateDownloadListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 更新 显示进度调
		updater.showProgressDialog();
	}
}
