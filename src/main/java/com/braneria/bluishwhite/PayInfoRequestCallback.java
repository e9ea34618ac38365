/*
 * Handles the reply to a payment info request from ChangeOrderActivity. Progress is hidden on
 * every outcome, and an empty body ends there. An accepted reply is passed to showPayInfo. A body
 * that fails to parse is sent back to the screen through resultHandler. A transport failure is
 * logged under the user's phone number and the request tag.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonPayInfo;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class PayInfoRequestCallback extends TextResponseCallback {

    final ChangeOrderActivity activity;
    private final String requestTag;

    PayInfoRequestCallback(ChangeOrderActivity activity, String tag) {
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
        JsonPayInfo payInfo = null;
        try {
            payInfo = new Gson().fromJson(jsonText, JsonPayInfo.class);
        } catch (JsonParseException exception) {
            // Parse errors are reported through resultHandler as message 1001, with the error string
            // resource passed in arg1.
            Message msg = activity.resultHandler.obtainMessage(1001, R.string.err_network_data, 0);
            activity.resultHandler.sendMessage(msg);
            return;
        }
        if (ResultUtils.isResultOk(payInfo)) {
            activity.showPayInfo(payInfo);
        } else {
            // A rejected result with an empty message, or a blank body (null), fails without any
            // toast.
            if (payInfo != null && !TextUtils.isEmpty(payInfo.getMsg())) {
                activity.showToast(payInfo.getMsg());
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
