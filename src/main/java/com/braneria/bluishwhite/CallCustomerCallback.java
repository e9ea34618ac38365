/*
 * Handles the reply to the call-customer request made from OrderDetailActivity. The body is parsed
 * as JsonOrderScore, and an OK result goes on to callCustomer. On a failed request the progress is
 * hidden and the body is logged under the activity's phone number, tagged with the request name.
 */
package com.braneria.bluishwhite;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonOrderScore;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class CallCustomerCallback extends TextResponseCallback {

    final OrderDetailActivity activity;
    /**
     * Used only to tag the log entry of a failed request.
     */
    private final String requestName;

    CallCustomerCallback(OrderDetailActivity activity, String requestName)
    {
        super();
        this.activity = activity;
        this.requestName = requestName;
    }

    @Override
    public void onTextSuccess(String responseBody)
    {
        // Progress is hidden before parsing, on both the success and the failure path.
        activity.setProgressVisible(false);
        super.onTextSuccess(responseBody);
        JsonOrderScore jsonorderscore;
        try
        {
            // A body that is not valid JSON shows the network-data error and stops here.
            jsonorderscore = new Gson().fromJson(responseBody, JsonOrderScore.class);
        }
        catch(JsonParseException jsonparseexception)
        {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // Only an OK result opens the dial dialog for the customer's phone. Any other result
        // leaves the screen unchanged.
        if(ResultUtils.checkResultOk(null, jsonorderscore))
            activity.callCustomer(false);
    }

    @Override
    public void onTextFailure(Throwable throwable, String responseBody)
    {
        activity.setProgressVisible(false);
        super.onTextFailure(throwable, responseBody);
        // Progress is hidden before the base class handles the failure, and the log entry is
        // written last.
        Logger.logTagged(activity.getTelephone(), responseBody, requestName);
    }
}
