/*
 * Handles the reply to the photo submission. Both outcomes hide the progress overlay and any
 * showing dialog. On success the body becomes a BaseResponse: an OK result deletes the image cache
 * directory's files and shows a success toast, while a failed result with a message shows that
 * message. A transport failure shows a failure toast and logs the reply with the user's phone and
 * the request URL.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;
import com.braneria.bluishwhite.util.StorageUtils;

import java.io.File;

class PhotoCommitRequestCallback extends TextResponseCallback {
	private final String requestUrl;
	final PhotoCommitActivity activity;
	
	PhotoCommitRequestCallback(PhotoCommitActivity activity, String requestUrl) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
	}
	
	@Override
	public void onTextSuccess(String responseBody) {
		super.onTextSuccess(responseBody);
		activity.progressLayout.setVisibility(View.GONE);
		if (activity.dialog != null && activity.dialog.isShowing()) {
			// 提交请求，关闭进度框
			activity.dialog.hide();
		}
		// Gson returns null for an empty body; a body that is not JSON shows a data error.
		BaseResponse result;
		try {
			result = new Gson().fromJson(responseBody, BaseResponse.class);
		} catch (JsonParseException e) {
			activity.showToastResource(R.string.err_network_data);
			return;
		}
		if (ResultUtils.isResultOk(result)) {
			// 提交成功，删除缓存文件夹所有文件
			StorageUtils.renameAndDelete(new File(StorageUtils.IMAGE_DIR));
			activity.showToastResource(R.string.photo_commit_ok);
		}
		else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
			activity.showToast(result.getMsg());
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		activity.showToastResource(R.string.photo_commit_fail);
		activity.progressLayout.setVisibility(View.GONE);
		if (activity.dialog != null && activity.dialog.isShowing()) {
			// 提交失败，关闭进度框
			activity.dialog.hide();
		}
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	}
}
