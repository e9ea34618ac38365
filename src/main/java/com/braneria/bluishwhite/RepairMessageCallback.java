/*
 * Handles a server reply for RepairDetailActivity whose outcome is shown only as a toast. The
 * progress view is hidden on every outcome; a malformed body shows err_network_data, and a result
 * that passes ResultUtils.checkResultOk shows the server's message when it has one. Failures are
 * logged with the telephone and errorTag.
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

class RepairMessageCallback extends TextResponseCallback {
    private final String errorTag;
    final RepairDetailActivity activity;

    RepairMessageCallback(RepairDetailActivity activity, String errorTag) {
        this.activity = activity;
        this.errorTag = errorTag;
    }

    @Override
    public void onTextSuccess(String responseString) {
        super.onTextSuccess(responseString);
        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(responseString)) {
            BaseResponse baseResponse;
            try {
                Gson gson = new Gson();
                baseResponse = gson.fromJson(responseString, BaseResponse.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                return;
            }
            // Unlike the sibling callbacks, the check goes through checkResultOk, which is given
            // the activity as well as the response.
            if (ResultUtils.checkResultOk(activity, baseResponse)) {
                // The null test guards the getMsg call, since Gson can return null for a body such
                // as the JSON literal null.
                if (baseResponse != null) {
                    String msg = baseResponse.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        activity.showToast(msg);
                    }
                }
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String responseString) {
        super.onTextFailure(error, responseString);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), responseString, errorTag);
    }
}
