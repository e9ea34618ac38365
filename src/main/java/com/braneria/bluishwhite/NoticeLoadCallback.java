package com.braneria.bluishwhite;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonNotice;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * 通知列表加载回调
 */
class NoticeLoadCallback extends TextResponseCallback {

	final MainActivity activity;
	private final int startPos;
	private final String requestUrl;
	NoticeLoadCallback(MainActivity activity, String requestUrl, int startPos) {
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.startPos = startPos;
	}

	@Override
	public void onTextSuccess(String content) {
		super.onTextSuccess(content);

		JsonNotice jsonNotice = null;
		try {
			// A body Gson cannot parse only shows a toast; no mainHandler message is sent.
			jsonNotice = new Gson().fromJson(content, JsonNotice.class);
		} catch (JsonParseException e) {
			activity.showToastResource(R.string.err_network_data);
			return;
		}

		if (ResultUtils.isResultOk(jsonNotice)) {
			// A missing or empty list sends 1013 when startPos is 0 and 1014 for any other
			// type.
			if (jsonNotice.getNoticeList() == null || jsonNotice.getNoticeList().isEmpty()) {
				if (startPos == 0) {
					activity.mainHandler.sendEmptyMessage(1013);
				} else {
					activity.mainHandler.sendEmptyMessage(1014);
				}
			} else {
				// startPos travels in arg1 and the notice list in obj.
				Message msg = activity.mainHandler.obtainMessage(1012, startPos, 0, jsonNotice.getNoticeList());
				activity.mainHandler.sendMessage(msg);
			}
		} else {
			activity.mainHandler.sendEmptyMessage(1015);
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	}

}
