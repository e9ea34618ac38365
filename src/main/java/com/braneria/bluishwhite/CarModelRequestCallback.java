/*
 * Handles the server's reply to a car model request made by ChangeCarInfoActivity, hiding the
 * progress layout first in both outcomes. A reply that parses, passes ResultUtils.isResultOk and
 * holds a non-empty model list is posted to carInfoHandler as message 1002, with the list as its
 * object. A parse error shows a network data toast, and a rejected or empty result ends with
 * nothing shown. A transport failure is logged with the phone number and request tag.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonCarModel;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class CarModelRequestCallback extends TextResponseCallback {

    final ChangeCarInfoActivity activity;
    private final String requestTag;

    CarModelRequestCallback(ChangeCarInfoActivity activity, String tag) {
        this.activity = activity;
        this.requestTag = tag;
    }

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        activity.progressLayout.setVisibility(View.GONE);
        JsonCarModel carModel;
        try {
            carModel = new Gson().fromJson(jsonText, JsonCarModel.class);
        } catch (JsonParseException exception) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (!ResultUtils.isResultOk(carModel)) {
            return;
        }
        if (carModel.getModelLists() == null || carModel.getModelLists().isEmpty()) {
            // no car model
            return;
        }
        // Code 1002 is shared with CarBrandSelectListener, which posts a brand's stored models the
        // same way, so the handler treats both sources alike.
        Message msg = activity.carInfoHandler.obtainMessage(1002, carModel.getModelLists());
        activity.carInfoHandler.sendMessage(msg);
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, requestTag);
    }
}
