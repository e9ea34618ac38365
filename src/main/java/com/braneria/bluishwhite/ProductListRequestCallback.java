/*
 * Handles the reply to the product list request for ChangeOrderActivity. Progress is hidden on
 * every outcome, and an empty body ends there. An accepted reply is handed to showProducts. A
 * transport failure is logged with the user's phone number and the request tag, and nothing is
 * shown to the user.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonProductListForChange;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class ProductListRequestCallback extends TextResponseCallback {

    final ChangeOrderActivity activity;
    private final String requestTag;

    ProductListRequestCallback(ChangeOrderActivity activity, String tag) {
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
        JsonProductListForChange productList = null;
        try {
            productList = new Gson().fromJson(jsonText, JsonProductListForChange.class);
        } catch (JsonParseException exception) {
            // A parse error goes to resultHandler as 1001 with the string resource id in arg1.
            Message msg = activity.resultHandler.obtainMessage(1001, R.string.err_network_data, 0);
            activity.resultHandler.sendMessage(msg);
            return;
        }
        if (ResultUtils.isResultOk(productList)) {
            activity.showProducts(productList);
        } else {
            // A non-OK result shows the server message only when it is non-empty; otherwise
            // (a blank body parses to null) nothing is shown.
            if (productList != null && !TextUtils.isEmpty(productList.getMsg())) {
                activity.showToast(productList.getMsg());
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
