/*
 * Handles the server's reply to a repair action sent from RepairDetailActivity. The progress view
 * is hidden on every outcome. An OK result calls connectBle(12), 12 being one of the two
 * pendingAction values RepairCommandHandler builds a command for; any other parsed result shows
 * the server's message if it has one. Failures are logged with the telephone and errorTag.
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

class RepairActionCallback extends TextResponseCallback {
    private final String errorTag;
    final RepairDetailActivity activity;

    RepairActionCallback(RepairDetailActivity activity, String errorTag) {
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
                activity.connectBle(12);
            } else if (baseResponse != null) {
                String msg = baseResponse.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    activity.showToast(msg);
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
