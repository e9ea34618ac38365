/*
 * Handles the reply to a repair transfer request. Every reply first hides the progress layout; an
 * empty body then does nothing and malformed JSON shows a network-data error. A result that
 * ResultUtils.checkResultOk accepts returns RESULT_OK with the launching intent and closes the
 * screen with its animation. Transport failures are logged with the user's telephone, the content
 * and the request tag.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairTransferCallback extends TextResponseCallback {

    final RepairTransferActivity activity;

    private final String requestTag;

    RepairTransferCallback(RepairTransferActivity act, String reqTag) {
        this.activity = act;
        this.requestTag = reqTag;
    }

    @Override
    public void onTextSuccess(String text) {
        super.onTextSuccess(text);
        activity.progressLayout.setVisibility(View.GONE);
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
        // Unlike isResultOk, checkResultOk also receives the activity; this callback itself does
        // nothing more when the result is rejected.
        if (ResultUtils.checkResultOk(activity, result)) {
            // The launching intent is handed back as result data, so the caller gets its own
            // extras back with RESULT_OK.
            Intent i = activity.getIntent();
            activity.setResult(Activity.RESULT_OK, i);
            activity.finishWithAnim(true);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
