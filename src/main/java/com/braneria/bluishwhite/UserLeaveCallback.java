/*
 * Handles the reply to a leave request. Every reply first hides the progress layout; an empty body
 * then does nothing and malformed JSON shows a network-data error. An OK result shows the
 * submitted message and closes the screen with its animation; any other result shows the server's
 * message. Transport failures are logged with the user's telephone, the content and the request
 * tag.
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

class UserLeaveCallback extends TextResponseCallback {

    final UserLeaveActivity activity;

    private final String requestTag;

    UserLeaveCallback(UserLeaveActivity act, String reqTag) {
        this.activity = act;
        this.requestTag = reqTag;
    }

    @Override
    public void onTextSuccess(String text) {
        super.onTextSuccess(text);
        activity.progressLayout.setVisibility(View.GONE);
        // Returning here leaves the form open and shows no message.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        BaseResponse result;
        try {
            result = new Gson().fromJson(text, BaseResponse.class);

        } catch (JsonParseException je) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(result)) {
            // The success toast is shown before finishing, so it is still visible after the screen
            // closes.
            activity.showToastResource(R.string.user_leave_submit_ok);
            activity.finishWithAnim(true);
        }
        else {
            activity.showToast(result.getMsg());
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
