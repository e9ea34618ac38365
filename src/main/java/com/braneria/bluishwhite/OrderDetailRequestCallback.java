/*
 * Turns the reply to an order detail request into the activity's order state. On success it hides
 * the progress indicator, parses a non-empty body into activity.orderInfo, and redraws the order
 * only when ResultUtils accepts the result. A parse failure goes to actionHandler instead. On
 * failure it hides progress and logs the reply with the user's phone and the request URL.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonOrderInfo;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class OrderDetailRequestCallback extends TextResponseCallback {
	private final String requestUrl;
	final OrderDetailActivity activity;
	
	OrderDetailRequestCallback(OrderDetailActivity activity, String requestUrl) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
	}
	
	@Override
	public void onTextSuccess(String responseBody) {
		super.onTextSuccess(responseBody);
		activity.setProgressVisible(false);
		// An empty body leaves orderInfo unchanged and shows nothing.
		if (!TextUtils.isEmpty(responseBody)) {
			try {
				Gson gson = new Gson();
				// orderInfo is replaced before the result check, so a non-OK reply still
				// overwrites the previous order data.
				activity.orderInfo = gson.fromJson(responseBody, JsonOrderInfo.class);
			}
			catch (JsonParseException e) {
				// Parse errors go to actionHandler as what 1001 with the error string id in arg1
				// instead of being shown here.
				Message msg = activity.actionHandler.obtainMessage(1001, 
						R.string.err_network_data, 0);
				activity.actionHandler.sendMessage(msg);
				return;
			}
			if (ResultUtils.isResultOk(activity.orderInfo)) {
				activity.showOrderInfo();
			}
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		activity.setProgressVisible(false);
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	}
}
