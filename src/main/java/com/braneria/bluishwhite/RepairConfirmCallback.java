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

    RepairConfirmCallback(MyRepairConfirmActivity myrepairconfirmactivity, String s)
    {
        super();
        activity = myrepairconfirmactivity;
        requestName = s;
    }

    @Override
    public void onTextSuccess(String s)
    {
        super.onTextSuccess(s);
        // The loading view is hidden before any check, so it also goes away on an empty or
        // unparsable body.
        activity.progressLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(s))
            return;
        BaseResponse baseresponse;
        try
        {
            baseresponse = new Gson().fromJson(s, BaseResponse.class);
        }
        catch(JsonParseException jsonparseexception)
        {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // On success the caller gets RESULT_OK and KEY_CONFIRM set to confirmMode, on the
        // intent that started this screen.
        if(ResultUtils.checkResultOk(activity, baseresponse))
        {
            Intent intent = activity.getIntent();
            intent.putExtra("KEY_CONFIRM", activity.confirmMode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishWithAnim(true);
        }
    }

    @Override
    public void onTextFailure(Throwable throwable, String s)
    {
        super.onTextFailure(throwable, s);
        activity.progressLayout.setVisibility(View.GONE);
        // A failure only logs, so the screen stays open.
        Logger.logTagged(activity.getTelephone(), s, requestName);
    }
}
