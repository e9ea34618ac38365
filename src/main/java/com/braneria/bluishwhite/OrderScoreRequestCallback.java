/*
 * Parses the reply to an order score request and passes it to OrderScoreActivity. Malformed JSON
 * shows a network-data toast. A parsed result is shown only after ResultUtils.checkResultOk
 * accepts it. Transport failures are only logged with the user's phone and the request URL.
 */
package com.braneria.bluishwhite;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonOrderScore;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class OrderScoreRequestCallback extends TextResponseCallback {
	private final String requestUrl;
	final OrderScoreActivity activity;
	
	OrderScoreRequestCallback(OrderScoreActivity activity, String requestUrl) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
	}
	
	@Override
	public void onTextSuccess(String responseBody) {
		super.onTextSuccess(responseBody);
		JsonOrderScore result;
		try {
			Gson gson = new Gson();
			// There is no empty-body check here; Gson returns null for an empty string, and that
			// null is what reaches checkResultOk.
			result = gson.fromJson(responseBody, JsonOrderScore.class);
		}
		catch (JsonParseException e) {
			activity.showToastResource(R.string.err_network_data);
			return;
		}
		if (ResultUtils.checkResultOk(activity, result)) {
			activity.showScore(result);
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	}
}
