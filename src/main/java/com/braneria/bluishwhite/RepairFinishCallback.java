/*
 * Handles the reply to the finish submission of RepairFinishActivity. An OK result sets RESULT_OK
 * and closes the activity; a malformed body shows err_network_data; an empty body or non-OK result
 * keeps the screen open with no message. Failures hide the progress view and are logged with the
 * telephone and errorTag.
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

class RepairFinishCallback extends TextResponseCallback {
    private final String errorTag;
    final RepairFinishActivity activity;

    RepairFinishCallback(RepairFinishActivity activity, String errorTag) {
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
                // The result data is the activity's own intent, so the caller receives back the
                // extras that intent carries, with nothing added here.
                Intent data = activity.getIntent();
                activity.setResult(Activity.RESULT_OK, data);
                // setResult must come before finish for the result to reach the caller.
                activity.finish();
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
