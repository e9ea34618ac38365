/*
 * Handles the reply to a position history request; either outcome hides the progress overlay
 * first. A non-empty body is parsed into JsonPositionHistory. Malformed JSON shows a data-error
 * toast, and an OK result goes to showPositions. Failures are logged with the user's phone and the
 * request URL.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonPositionHistory;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class PositionHistoryRequestCallback extends TextResponseCallback {
	private final String requestUrl;
	final PositionHistoryActivity activity;
	
	PositionHistoryRequestCallback(PositionHistoryActivity activity, String requestUrl) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
	}
	
	@Override
	public void onTextSuccess(String responseBody) {
		super.onTextSuccess(responseBody);
		activity.progressLayout.setVisibility(View.GONE);
		// An empty body and a non-OK result both end silently, with no toast.
		if (!TextUtils.isEmpty(responseBody)) {
			JsonPositionHistory result;
			try {
				Gson gson = new Gson();
				result = gson.fromJson(responseBody, JsonPositionHistory.class);
			}
			catch (JsonParseException e) {
				activity.showToastResource(R.string.err_network_data);
				return;
			}
			if (ResultUtils.isResultOk(result)) {
				/*
				 * 加载工人轨迹数据
				 */
				activity.showPositions(result);
			}
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		activity.progressLayout.setVisibility(View.GONE);
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	}
}
