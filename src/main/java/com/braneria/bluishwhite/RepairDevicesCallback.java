/*
 * Handles the server's reply to the device list request of RepairDeviceActivity. A parsed OK
 * JsonRepairDevices is passed whole to appendDevices, and failures are logged with the telephone
 * and errorTag.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonRepairDevices;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairDevicesCallback extends TextResponseCallback {
    private final String errorTag;
    final RepairDeviceActivity activity;

    RepairDevicesCallback(RepairDeviceActivity activity, String errorTag) {
        this.activity = activity;
        this.errorTag = errorTag;
    }

    @Override
    public void onTextSuccess(String responseString) {
        super.onTextSuccess(responseString);
        // Hidden first so the progress view goes away whether or not the body is usable.
        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(responseString)) {
            JsonRepairDevices baseResponse;
            try {
                Gson gson = new Gson();
                baseResponse = gson.fromJson(responseString, JsonRepairDevices.class);
            } catch (JsonParseException e) {
                // Invalid JSON shows err_network_data; nothing is passed on.
                activity.showToastResource(R.string.err_network_data);
                return;
            }
            // A non-OK result is dropped without any message to the user.
            if (ResultUtils.isResultOk(baseResponse)) {
                activity.appendDevices(baseResponse);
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
