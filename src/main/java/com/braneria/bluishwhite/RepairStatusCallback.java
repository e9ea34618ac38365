/*
 * Handles a server reply for RepairDetailActivity. The progress view is hidden on every outcome. A
 * parsed OK result empties feedbackInput, turns feedback mode off and reloads the detail; a
 * malformed body shows err_network_data, and an empty body or non-OK result changes nothing else.
 * Failures are logged with the telephone and errorTag.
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

class RepairStatusCallback extends TextResponseCallback {
    private final String errorTag;
    final RepairDetailActivity activity;

    RepairStatusCallback(RepairDetailActivity activity, String errorTag) {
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
            if (ResultUtils.isResultOk(baseResponse)) {
                // The input is emptied only after the server accepts it, so a rejected entry stays
                // for another try.
                activity.feedbackInput.setText("");
                activity.setFeedbackMode(false);
                // false is passed here, whereas the pull-to-refresh reload in RefreshListener
                // passes true.
                activity.loadRepairDetail(false);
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
