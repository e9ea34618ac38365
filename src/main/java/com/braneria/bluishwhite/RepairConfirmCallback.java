/*
 * Handles the server reply to the confirmation sent from MyRepairConfirmActivity. The body is
 * parsed as a BaseResponse. When checkResultOk accepts it, the screen finishes and returns a
 * result to its caller. A parse error shows a network data toast, and an empty body ends with no
 * further action. A transport failure hides progressLayout and logs the body, tagged with the
 * user's telephone and requestName, and the screen stays open.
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

class RepairConfirmCallback extends TextResponseCallback {

    private final String requestName;
    final MyRepairConfirmActivity activity;

    RepairConfirmCallback(MyRepairConfirmActivity activity, String requestName)
    {
        super();
        this.activity = activity;
        this.requestName = requestName;
    }

    @Override
    public void onTextSuccess(String text)
    {
        super.onTextSuccess(text);
        // The loading view is hidden before any check, so it also goes away on an empty or
        // unparsable body.
        activity.progressLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(text))
            return;
        BaseResponse result;
        try
        {
            result = new Gson().fromJson(text, BaseResponse.class);
        }
        catch(JsonParseException e)
        {
            // After a parse error the screen stays open and no result is set.
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // On success the caller gets RESULT_OK and KEY_CONFIRM set to confirmMode, on the
        // intent that started this screen.
        if(ResultUtils.checkResultOk(activity, result))
        {
            Intent intent = activity.getIntent();
            intent.putExtra("KEY_CONFIRM", activity.confirmMode);
            activity.setResult(Activity.RESULT_OK, intent);
            // finishWithAnim runs only after setResult, so the result is in place before the
            // screen closes.
            activity.finishWithAnim(true);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String text)
    {
        super.onTextFailure(error, text);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), text, requestName);
    }
}
