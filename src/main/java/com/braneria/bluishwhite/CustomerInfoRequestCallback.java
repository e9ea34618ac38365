/*
 * Handles the reply to a customer info request from CustomerInfoActivity. Progress is hidden on
 * every outcome, and an empty body ends there. The parsed reply is stored on
 * activity.customerInfo, replacing any earlier value, and shown through showCustomerInfo when
 * accepted. A rejected reply shows the server message when there is one. Transport failures are
 * logged under the phone number and request tag.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonCustomerInfo;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class CustomerInfoRequestCallback extends TextResponseCallback {

    final CustomerInfoActivity activity;
    private final String requestTag;

    CustomerInfoRequestCallback(CustomerInfoActivity activity, String tag) {
        this.activity = activity;
        this.requestTag = tag;
    }

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        activity.setProgressVisible(false);
        if (TextUtils.isEmpty(jsonText)) {
            return;
        }
        try {
            // Assigned straight onto the activity; a parse error throws before assignment, leaving
            // the previous value in place.
            activity.customerInfo = new Gson().fromJson(jsonText, JsonCustomerInfo.class);
        } catch (JsonParseException exception) {
            // Parse errors go to resultHandler as 1001, with the error string resource in arg1.
            Message msg = activity.resultHandler.obtainMessage(1001, R.string.err_network_data, 0);
            activity.resultHandler.sendMessage(msg);
            return;
        }
        if (ResultUtils.isResultOk(activity.customerInfo)) {
            activity.showCustomerInfo(activity.customerInfo);
        } else {
            if (!TextUtils.isEmpty(activity.customerInfo.getMsg())) {
                activity.showToast(activity.customerInfo.getMsg());
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.setProgressVisible(false);
        Logger.logTagged(activity.getTelephone(), content, requestTag);
    }
}
