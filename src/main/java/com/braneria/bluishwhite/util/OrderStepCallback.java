/*
 * Handles the reply to a device-action GET sent by HttpHelper.requestOrderStep. The body is parsed
 * as a BaseResponse. On an accepted result, the activity's stored delay for the order key is
 * removed when clearDelay is set, and then what is sent to handler with object as the payload. A
 * rejected result shows the server message as a toast, and progress is hidden on every path.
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

/**
 * Same flow as NotifyCallback, except that on an accepted result with clearDelay set it calls
 * activity.removeOrderDelay(key) before the handler message is sent.
 */
class OrderStepCallback extends TextResponseCallback {

	private final BaseActivity activity;
	private final Handler handler;
	private final int what;
	private final Object object;
	private final boolean clearDelay;
	/**
	 * The order number, used only as the key for removeOrderDelay.
	 */
	private final String key;

	OrderStepCallback(BaseActivity activity,boolean clearDelay, String key, Handler handler,
			int what, Object object) {
		super();
		this.activity = activity;
		this.clearDelay = clearDelay;
		this.key = key;
		this.handler = handler;
		this.what = what;
		this.object = object;
	}

	@Override
	public void onTextSuccess(String responseString) {
		super.onTextSuccess(responseString);
		activity.setProgressVisible(false);
		// An empty body hides the progress but produces neither a message nor a toast.
		if (!TextUtils.isEmpty(responseString)) {
			BaseResponse baseResponse;
			try {
				baseResponse = new Gson().fromJson(responseString,
						BaseResponse.class);
			} catch (JsonParseException e) {
				// A body that is not valid JSON shows a generic data error and sends no message.
				activity.showToastResource(R.string.err_network_data);
				return;
			}

			if (ResultUtils.isResultOk(baseResponse)) {
				// The delay is removed before the message is sent, so it is already gone when the
				// handler runs.
				if(clearDelay) {
					activity.removeOrderDelay(key);
				}
					// obj carries the caller's object unchanged, while arg1 and arg2 stay 0.
					Message msg = handler.obtainMessage(what,  object);
					handler.sendMessage(msg);
			} else {
				// A rejected result with no msg ends silently.
				if (!TextUtils.isEmpty(baseResponse.getMsg())) {
					activity.showToast(baseResponse.getMsg());
				}
			}
		}
	}

	@Override
	public void onTextFailure(Throwable e, String response) {
		super.onTextFailure(e, response);
		// On a transport failure only the progress is hidden; the handler gets no message.
		activity.setProgressVisible(false);
	}
}
