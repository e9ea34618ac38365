/*
 * Handles the reply to an attendance submission in two modes chosen by requestType. Type 1 is a
 * visible check-in: on success it reloads the current month's attendance under code 1061. It
 * toasts the server's message, and unreadable JSON gives the network-data toast. Type 2 is the
 * background location upload started by handler code 1042, and its parse errors stay silent. A
 * refused type 2 result clears the session token, stops push, toasts the message and brings
 * MainActivity back.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.ui.Session;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class UserAttendanceCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;
    /**
     * 1 or 2; any other value parses the body and then does nothing with it.
     */
    private final int requestType;

    UserAttendanceCallback(MainActivity activity, String tag, int requestType) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.requestType = requestType;
    }

    @Override
    public void onTextSuccess(String t) {
        super.onTextSuccess(t);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logError("braneria", "NetUserAttendance:onSuccess");
        if (!TextUtils.isEmpty(t)) {
            BaseResponse result;
            try {
                result = new Gson().fromJson(t, BaseResponse.class);
            } catch (JsonParseException e) {
                if (requestType == 1) {
                    Message msg = activity.mainHandler.obtainMessage(1044, R.string.err_network_data, 0);
                    activity.mainHandler.sendMessage(msg);
                }
                return;
            }
            if (requestType == 1) {
                if (ResultUtils.isResultOk(result)) {
                    activity.loadMonthlyAttendance(DisplayFormatter.currentYearMonth(), 1061, false);
                }
                // Shown for accepted and refused check-ins alike.
                activity.showToast(result.getMsg());
            } else if (requestType == 2) {
                Logger.logError("braneria", "ATTENDANCE_LOCATION:" + ResultUtils.isResultOk(result));
                if (!ResultUtils.isResultOk(result)) {
                    // An empty token also stops the periodic location uploads gated in
                    // handler code 1042.
                    Session.token = "";
                    activity.stopPush();
                    activity.showToast(result.getMsg());

                    Intent intent = new Intent(activity, MainActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity instance closes the
                    // activities above it and receives the intent in onNewIntent, instead of a new
                    // instance being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logError("braneria", "NetUserAttendance:onFailure");
        Logger.logTagged(activity.getTelephone(), content, tag);
    }
}
