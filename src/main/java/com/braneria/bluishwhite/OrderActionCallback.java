package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class OrderActionCallback extends TextResponseCallback {

    final OrderDetailActivity activity;
    private final String requestName;

    OrderActionCallback(OrderDetailActivity activity, String requestName)
    {
        super();
        this.activity = activity;
        this.requestName = requestName;
    }

    @Override
    public void onTextSuccess(String responseBody)
    {
        super.onTextSuccess(responseBody);
        // The loading view is hidden before the body is checked, so it also goes
        // away when nothing follows.
        activity.progressLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(responseBody))
            return;
        BaseResponse baseresponse;
        try
        {
            baseresponse = new Gson().fromJson(responseBody, BaseResponse.class);
        }
        catch(JsonParseException jsonparseexception)
        {
            // A parse error reaches actionHandler as 1001 with the message id in arg1 and a null obj,
            // so the handler shows a toast.
            Message message = activity.actionHandler.obtainMessage(1001, R.string.err_network_data, 0);
            activity.actionHandler.sendMessage(message);
            return;
        }
        // On success 1020 finishes the screen with KEY_ORDER_ACTION 1.
        if(ResultUtils.checkResultOk(activity, baseresponse))
            activity.actionHandler.sendEmptyMessage(1020);
    }

    @Override
    public void onTextFailure(Throwable throwable, String responseBody)
    {
        super.onTextFailure(throwable, responseBody);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), responseBody, requestName);
    }
}
