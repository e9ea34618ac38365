/*
 * Handles the server's reply to a repair detail request for RepairDetailActivity. A parsed OK
 * JsonRepairDetail goes to showRepairDetail; a malformed body shows err_network_data, while an
 * empty body or a non-OK result shows nothing. Failures are logged with the telephone and
 * errorTag.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonRepairDetail;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairDetailLoadCallback extends TextResponseCallback {
    private final String errorTag;
    /**
     * When true the pull-to-refresh is ended as well, with refreshFinish(0) on success and 1 on
     * failure; when false refreshLayout is left alone.
     */
    private final boolean showLoading;
    final RepairDetailActivity activity;

    RepairDetailLoadCallback(RepairDetailActivity activity, boolean showLoading, String errorTag) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.errorTag = errorTag;
    }

    @Override
    public void onTextSuccess(String responseString) {
        super.onTextSuccess(responseString);
        activity.progressLayout.setVisibility(View.GONE);
        if (showLoading) {
            // The pull is ended before the body is checked, so it ends even when the body is
            // empty, malformed or not OK.
            activity.refreshLayout.refreshFinish(0);
        }
        if (!TextUtils.isEmpty(responseString)) {
            JsonRepairDetail baseResponse;
            try {
                Gson gson = new Gson();
                baseResponse = gson.fromJson(responseString, JsonRepairDetail.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                return;
            }
            if (ResultUtils.isResultOk(baseResponse)) {
                activity.showRepairDetail(baseResponse);
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String responseString) {
        super.onTextFailure(error, responseString);
        activity.progressLayout.setVisibility(View.GONE);
        if (showLoading) {
            activity.refreshLayout.refreshFinish(1);
        }
        Logger.logTagged(activity.getTelephone(), responseString, errorTag);
    }
}
