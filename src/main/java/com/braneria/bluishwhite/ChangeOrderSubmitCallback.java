/*
 * Handles the server's reply to submitting a changed order from ChangeOrderActivity. Progress is
 * hidden on every outcome. Any parsed result, accepted or not, sets RESULT_OK on the activity's
 * own intent and closes the screen with its animation, after a success toast or the server's
 * message. A transport failure leaves the screen open and only logs the content under the user's
 * phone number and the request tag.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class ChangeOrderSubmitCallback extends TextResponseCallback {

    final ChangeOrderActivity activity;
    private final String requestTag;

    ChangeOrderSubmitCallback(ChangeOrderActivity activity, String tag) {
        this.activity = activity;
        this.requestTag = tag;
    }

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        activity.setProgressVisible(false);
        // An empty body stops here and leaves the screen open, unlike every parsed result below.
        if (TextUtils.isEmpty(jsonText)) {
            return;
        }
        BaseResponse response = null;
        try {
            response = new Gson().fromJson(jsonText, BaseResponse.class);
        } catch (JsonParseException exception) {
            // Parse errors stay on this screen and are shown through resultHandler as 1001, with the
            // string resource in arg1.
            Message msg = activity.resultHandler.obtainMessage(1001, R.string.err_network_data, 0);
            activity.resultHandler.sendMessage(msg);
            return;
        }
        if (ResultUtils.isResultOk(response)) {
            activity.showToastResource(R.string.change_order_action_success);
            // The launching intent is handed back unchanged as the result data.
            Intent intent = activity.getIntent();

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
        } else {
            // A non-OK result (or a blank body, parsed to null) also closes the screen. The server
            // message is shown first when present.
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                activity.showToast(response.getMsg());
            }
            Intent intent = activity.getIntent();

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.setProgressVisible(false);
        Logger.logTagged(activity.getTelephone(), content, requestTag);
    }
}
