/*
 * Handles the server's reply to a car brand request for ChangeCarInfoActivity. Both outcomes hide
 * the activity's progress layout first. A reply that parses, passes ResultUtils.isResultOk and
 * carries a non-empty brand list goes to activity.buildBrandGroups. A parse error shows a network
 * data toast, a rejected or empty result ends with nothing shown, and a transport failure is
 * logged under the activity's phone number with this request's tag.
 */
package com.braneria.bluishwhite;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonCarBrand;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class CarBrandRequestCallback extends TextResponseCallback {

    final ChangeCarInfoActivity activity;
    /**
     * Label written with the failure entry in onTextFailure.
     */
    private final String requestTag;

    CarBrandRequestCallback(ChangeCarInfoActivity activity, String tag) {
        this.activity = activity;
        this.requestTag = tag;
    }

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        activity.progressLayout.setVisibility(View.GONE);
        JsonCarBrand carBrand;
        try {
            carBrand = new Gson().fromJson(jsonText, JsonCarBrand.class);
        } catch (JsonParseException exception) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // A rejected result returns with the progress layout already hidden and no message to the
        // user.
        if (!ResultUtils.isResultOk(carBrand)) {
            return;
        }
        if (carBrand.getBrandLists() == null || carBrand.getBrandLists().isEmpty()) {
            // no car brand
            return;
        }
        activity.buildBrandGroups(carBrand.getBrandLists());
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, requestTag);
    }
}
