/*
 * Turns the reply to one page of repair records into a single message for RepairActivity's
 * handler, which updates the list. Records go out as 1001 with the list in obj, an empty page
 * sends 1002 or 1003, and every error path ends in 1004. Since pageIndex is fixed at construction,
 * each request needs its own callback instance.
 */
package com.braneria.bluishwhite;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonRepairRecord;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairListRequestCallback extends TextResponseCallback {
	private final String requestUrl;
	final RepairActivity activity;
	/**
	 * pageIndex 0 marks a first load; it is echoed to handler in arg1 and picks 1002 over 1003.
	 */
	private final int pageIndex;
	
	RepairListRequestCallback(RepairActivity activity, String requestUrl, int pageIndex) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public void onTextSuccess(String responseBody) {
		super.onTextSuccess(responseBody);
		JsonRepairRecord result;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(responseBody, JsonRepairRecord.class);
		}
		catch (JsonParseException e) {
			// The parse error both shows a toast and sends 1004, so the handler can end its
			// loading state.
			activity.showToastResource(R.string.err_network_data);
			activity.handler.sendEmptyMessage(1004);
			return;
		}
		if (ResultUtils.isResultOk(result)) {
			int requestResult;
			if (result.getRepairList() != null && !result.getRepairList().isEmpty()) {
				requestResult = 1001;
				Message msg = activity.handler.obtainMessage(
						requestResult, pageIndex, 0, result.getRepairList());
				activity.handler.sendMessage(msg);
			}
			else {
				// Example: a refresh passes 0, so an empty page sends 1002; a load-more after 20
				// records passes 20, so an empty page sends 1003.
				if (pageIndex == 0) {
					requestResult = 1002;
				}
				else {
					requestResult = 1003;
				}
				activity.handler.sendEmptyMessage(requestResult);
			}
		}
		else {
			// A non-OK response sends 1004, as parse errors and transport failures do.
			activity.handler.sendEmptyMessage(1004);
		}
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		// Sent before logging, so the handler is told of the failure whatever the logger does.
		activity.handler.sendEmptyMessage(1004);
		Logger.logTagged(activity.getTelephone(), content, requestUrl);
	}
}
