/*
 * Callback for a text HTTP request tied to a BaseActivity. It hides the activity's progress
 * indicator and parses the body as a BaseResponse with Gson. On a successful result it sends the
 * handler a message built from the stored what and object; otherwise it shows the server's message
 * as a toast.
 */
package com.braneria.bluishwhite.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;

class NotifyCallback extends TextResponseCallback {

	private final BaseActivity activity;
	private final Handler handler;
	private final int what;
	private final Object object;

	NotifyCallback(BaseActivity activity,Handler handler, int what,Object object) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.what = what;
		this.object = object;
	}

	@Override
	public void onTextSuccess(String responseString) {
		super.onTextSuccess(responseString);
		activity.setProgressVisible(false);
		// An empty body sends no message and shows no toast, so the caller hears no result.
		if (!TextUtils.isEmpty(responseString)) {
			BaseResponse baseResponse;
			try {
				baseResponse = new Gson().fromJson(responseString,
						BaseResponse.class);
			} catch (JsonParseException e) {
				activity.showToastResource(R.string.err_network_data);
				return;
			}

			if (ResultUtils.isResultOk(baseResponse)) {
					// The message carries the object given at construction, not any data from the
					// response.
					Message msg = handler.obtainMessage(what,  object);
					handler.sendMessage(msg);
			} else {
				if (!TextUtils.isEmpty(baseResponse.getMsg())) {
					activity.showToast(baseResponse.getMsg());
				}
			}
		}
	}

	@Override
	public void onTextFailure(Throwable e, String response) {
		// A failure only clears the progress indicator; no toast or message follows.
		super.onTextFailure(e, response);
		activity.setProgressVisible(false);
	}
}
