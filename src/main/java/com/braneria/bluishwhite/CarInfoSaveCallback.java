/*
 * Handles the server reply to saving the car brand, model and color. After hiding progressLayout,
 * it parses a BaseResponse and lets ResultUtils.checkResultOk decide whether to continue. On
 * success with returnResult set, the three values go back to the caller in the activity's own
 * intent as RESULT_OK and the activity finishes. Without returnResult, the flow moves on to
 * PhotoCommitActivity with orderNo, bleMac and photoTitles. A transport failure shows a
 * request-failure toast and is logged.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class CarInfoSaveCallback extends TextResponseCallback {

    final ChangeCarInfoActivity activity;

    private final boolean returnResult;
    private final String url;

    CarInfoSaveCallback(ChangeCarInfoActivity activity, String url, boolean returnResult) {
        this.activity = activity;
        this.url = url;
        this.returnResult = returnResult;
    }

    @Override
    public void onTextSuccess(String responseBody) {
        super.onTextSuccess(responseBody);

        activity.progressLayout.setVisibility(View.GONE);

        BaseResponse resp = null;
        try {
            Gson gson = new Gson();
            // Unlike the other callbacks, this one does not check the body for emptiness first, so
            // an empty body goes straight to Gson and then to checkResultOk.
            resp = gson.fromJson(responseBody, BaseResponse.class);
        } catch (JsonParseException e) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }

        if (!ResultUtils.checkResultOk(activity, resp)) {
            return;
        }

        if (returnResult) {
            Intent intent = activity.getIntent();
            intent.putExtra("KEY_CAR_BRAND", activity.carBrand);
            intent.putExtra("KEY_CAR_MODEL", activity.carModel);
            intent.putExtra("KEY_CAR_COLOR", activity.carColor);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
        } else {
            PhotoCommitActivity.launch(activity, 1,
                    activity.orderNo, activity.bleMac, activity.photoTitles);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);

        activity.progressLayout.setVisibility(View.GONE);

        activity.showToastResource(R.string.err_data_request_fail);

        String username = activity.getTelephone();
        Logger.logTagged(username, content, url);
    }

}
