/*
 * Handles the server's reply to a repair submission. Every reply first hides the progress layout.
 * A parsed OK result clears the form, sets the activity's hasChanged flag and finishes the
 * activity with RESULT_OK. Malformed JSON shows a network-data error, and any other result shows
 * only a non-empty server message. Transport failures are logged with the user's telephone, the
 * response content and the request tag.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class RepairSubmitCallback extends TextResponseCallback {

    final RepairSubmitActivity activity;

    /**
     * Tag given by the caller and written into failure logs, so a failed request can be matched to
     * the call that made it.
     */
    private final String requestTag;

    RepairSubmitCallback(RepairSubmitActivity act, String reqTag) {
        this.activity = act;
        this.requestTag = reqTag;
    }

    @Override
    public void onTextSuccess(String text) {
        super.onTextSuccess(text);
        activity.progressLayout.setVisibility(View.GONE);

        PagedResponse result;
        try {
            // Gson throws JsonParseException subclasses for bad JSON, which the catch turns into a
            // toast and an early return.
            result = new Gson().fromJson(text, PagedResponse.class);

        } catch (JsonParseException je) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(result)) {
            activity.clearForm();

            activity.hasChanged = true;

            // The activity's own launching intent is sent back as the result data, so the caller
            // receives RESULT_OK together with the extras it started the screen with.
            Intent i = activity.getIntent();
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();

        }
        else {
            // A failure that carries no message, or an empty body, shows nothing.
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                activity.showToast(result.getMsg());
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        // Only the log is written here; no toast is shown for a transport failure.
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
