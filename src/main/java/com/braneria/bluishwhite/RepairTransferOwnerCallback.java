/*
 * Loads the repair's current owner details for the transfer screen. Every reply first hides the
 * progress layout; an empty body then does nothing and malformed JSON shows a network-data error.
 * An OK JsonChangeOwner result is handed to the activity's bindFixInfo, and a non-OK result is
 * dropped without a message. Transport failures are logged with the user's telephone, the content
 * and the request tag.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonChangeOwner;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairTransferOwnerCallback extends TextResponseCallback {

    final RepairTransferActivity activity;

    private final String requestTag;

    RepairTransferOwnerCallback(RepairTransferActivity act, String reqTag) {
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
        JsonChangeOwner result;
        try {
            result = new Gson().fromJson(text, JsonChangeOwner.class);

        } catch (JsonParseException je) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(result)) {
            // The parsed object goes to the activity as a whole, so which fields are shown is
            // decided by bindFixInfo.
            activity.bindFixInfo(result);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        // The log entry carries this request's tag, which tells it apart from logs of the transfer
        // submission callback.
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
