/*
 * Handles the server reply to a position check started from OrderDetailActivity. A parsed body
 * whose result is OK shows a confirmation toast, and an unparsable body shows a network data error
 * toast. Both the success and failure paths hide progressLayout. A transport failure also logs the
 * body, tagged with the user's telephone and requestName.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class PositionVerifyCallback extends TextResponseCallback {

    final OrderDetailActivity activity;
    private final String requestName;

    PositionVerifyCallback(OrderDetailActivity activity, String requestName)
    {
        super();
        this.activity = activity;
        this.requestName = requestName;
    }

    @Override
    public void onTextSuccess(String responseBody)
    {
        super.onTextSuccess(responseBody);
        // The loading view is hidden before the body is checked.
        activity.progressLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(responseBody))
            return;
        PagedResponse baseresponse;
        try
        {
            // This reply is parsed as PagedResponse and checked with isResultOk, which is given no
            // activity.
            baseresponse = new Gson().fromJson(responseBody, PagedResponse.class);
        }
        catch(JsonParseException jsonparseexception)
        {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // A result that is not OK shows nothing here, and no message is sent to any handler.
        if(ResultUtils.isResultOk(baseresponse))
            activity.showToastResource(R.string.order_detail_verify_position_ok);
    }

    @Override
    public void onTextFailure(Throwable throwable, String responseBody)
    {
        super.onTextFailure(throwable, responseBody);
        activity.progressLayout.setVisibility(View.GONE);
        // requestName, set at construction, tags the logged failure body.
        Logger.logTagged(activity.getTelephone(), responseBody, requestName);
    }
}
