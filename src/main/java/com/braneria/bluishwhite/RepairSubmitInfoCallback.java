/*
 * Fills the repair submission form from the server's apply-info reply. Every reply first hides the
 * progress layout; an empty body then does nothing and malformed JSON shows a network-data error.
 * A parsed OK reply rebuilds the repair type tags and sets the bike and device number fields.
 * Transport failures are logged with the user's telephone, the content and the request tag.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.adapter.TagAdapter;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonRepairApplyInfo;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairSubmitInfoCallback extends TextResponseCallback {

    final RepairSubmitActivity activity;

    private final String requestTag;

    RepairSubmitInfoCallback(RepairSubmitActivity act, String reqTag) {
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
        JsonRepairApplyInfo result;
        try {
            result = new Gson().fromJson(text, JsonRepairApplyInfo.class);

        } catch (JsonParseException je) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(result)) {
            // Bind the repair types here
            if (result.getTypeList() != null && !result.getTypeList().isEmpty()) {
                // The list and its adapter are replaced together; RepairSubmitItemClickListener
                // toggles selection on this same activity.types list and notifies this adapter, so
                // they must stay paired.
                activity.types = AppUtils.toChoiceItems(result.getTypeList(), false);
                activity.typeAdapter = new TagAdapter(activity, activity.types);
                activity.typeTagLayout.setAdapter(activity.typeAdapter);
            }
            // Bind the bike no
            if (!TextUtils.isEmpty(result.getDevCarSerial())) {
                activity.bikeNoText.setText(result.getDevCarSerial());
            }
            else {
                // Writing an empty string when the server sends no serial clears a number shown
                // from an earlier load.
                activity.bikeNoText.setText("");
            }
            // Bind the device no
            if (!TextUtils.isEmpty(result.getDevSerial())) {
                activity.deviceNoText.setText(result.getDevSerial());
            }
            else {
                // Same rule as the bike number: a missing device serial blanks the field rather
                // than keeping an old value.
                activity.deviceNoText.setText("");
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
