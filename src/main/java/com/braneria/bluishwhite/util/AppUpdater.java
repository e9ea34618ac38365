/*
 * Runs the app's self-update flow as a process-wide singleton. checkUpdate stores the caller's
 * context, result handler and message codes, signs the shared HTTP client and requests the version
 * check. Results arrive as messages on handler, which opens the update prompt, shows download
 * progress, installs the saved APK or reports failure. The dialog buttons either start the
 * download or answer the caller with exitMsg or continueMsg; updateType 1 turns every way out into
 * an exit, while other types let the user carry on and switch checks off.
 */
package com.braneria.bluishwhite.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonAppCheck;
import com.braneria.bluishwhite.ui.AppUtils;

import java.io.File;

public class AppUpdater {

	/**
	 * Built while the static singleton is created, so its messages run on the thread that first
	 * loads this class.
	 */
	final Handler handler = new UpdateMessageHandler(this);

	protected int updateType;
	protected String apkUrl;
	protected String apkFileName = "appdemo.apk";
	String saveDir;
	Handler callback;
	Context context;
	int exitMsg;
	int continueMsg;
	int noUpdateMsg;
	boolean cancelled = false;

	ProgressBar progressBar;
	TextView progressText;
	Dialog progressDialog;
	private Dialog infoDialog;
	JsonAppCheck appCheck;
	/**
	 * Static, so once an optional update is declined, every later checkUpdate returns at once
	 * until setEnabled(true) is called.
	 */
	static boolean enabled = true;
	private static AppUpdater instance = new AppUpdater();

	public static AppUpdater getInstance() {
		return instance;
	}

	public static void setEnabled(boolean changeTo) {
		enabled = changeTo;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	final void showProgressDialog() {
		AlertDialog.Builder builder = AppUtils.newDialogBuilder(context);
		builder.setTitle(R.string.str_launcher_update_downloading);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        progressText = (TextView) v.findViewById(R.id.update_textview);
        builder.setView(v);
        builder.setCancelable(false);
        // With updateType 1 the only button reads exit instead of cancel, and setCancelable(false)
        // above keeps back presses from closing the dialog.
        builder.setNegativeButton(
        		updateType == 1 ? R.string.str_launcher_update_exit
        				: R.string.str_launcher_update_cancel,
        		new UpdateCancelListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
	}

	final void installApk(){
		File apkfile = new File(saveDir, apkFileName);
		// A missing file makes this a silent no-op.
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the install screen start from a Context that is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	public void showUpdateDialog(Context context,String msg) {
		int message = R.string.str_launcher_update_info_normal;
		int negativeText = R.string.str_launcher_update_cancel;

		if (updateType == 1) {
			message = R.string.str_launcher_update_info;
			negativeText = R.string.str_launcher_update_exit;
		}
		// Uses the context saved by checkUpdate, so checkUpdate must run first; a null or empty
		// msg falls back to the built-in text for the update type.
		AlertDialog.Builder builder = AppUtils.newDialogBuilder(this.context);
		builder.setTitle(R.string.str_launcher_update_title);
		if (TextUtils.isEmpty(msg)) {
		    builder.setMessage(message);
		} else {
		    builder.setMessage(msg);
		}
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.str_launcher_update_download,
				new UpdateDownloadListener(this));
		builder.setNegativeButton(negativeText, new UpdateDismissListener(this));
		infoDialog = builder.create();
		infoDialog.show();
	}

	private void startDownload() {
		// Reset before every download so a cancel from an earlier attempt does not carry over.
		cancelled = false;
		(new FileDownloadThread(this)).start();
	}

	public void checkUpdate(final BaseActivity context, final String url, Handler completed, 
			int exitMsg, int continueMsg, int noUpdateMsg){
		if (false == enabled) {
			return;
		}
		this.context = context;
		this.callback = completed;
	    this.exitMsg = exitMsg;
	    this.continueMsg = continueMsg;
	    this.noUpdateMsg = noUpdateMsg;
	    apkUrl = "";
	    RequestUrls.addAuthHeaders(context.httpClient);
	    context.httpClient.get(url, new UpdateCheckCallback(this));
	}
}
