package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class PositionVerifyCallback extends TextResponseCallback {

    final OrderDetailActivity activity;
    private final String requestName;

    PositionVerifyCallback(OrderDetailActivity orderdetailactivity, String s)
    {
        super();
        activity = orderdetailactivity;
        requestName = s;
    }

    @Override
    public void onTextSuccess(String s)
    {
        super.onTextSuccess(s);
        // 8 is View.GONE. The loading view is hidden before the body is checked.
        activity.progressLayout.setVisibility(8);
        if(TextUtils.isEmpty(s))
            return;
        PagedResponse baseresponse;
        try
        {
            // This reply is parsed as PagedResponse and checked with isResultOk, which is given no
            // activity.
            baseresponse = new Gson().fromJson(s, PagedResponse.class);
        }
        catch(JsonParseException jsonparseexception)
        {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // Only an OK result produces a toast. A non-OK result shows nothing from here.
        if(ResultUtils.isResultOk(baseresponse))
            activity.showToastResource(R.string.order_detail_verify_position_ok);
    }

    @Override
    public void onTextFailure(Throwable throwable, String s)
    {
        super.onTextFailure(throwable, s);
        activity.progressLayout.setVisibility(8);
        Logger.logTagged(activity.getTelephone(), s, requestName);
    }
}
