/*
 * Handles the response for one month of attendance. It hides progressLayout and parses the body
 * into JsonAttendance. If ResultUtils accepts the result, it wraps it with the requested month in
 * an AttendanceObj and posts it to attendanceHandler as 1001. Empty bodies, rejected results and
 * transport failures post nothing and leave the shown month in place; a parse error also shows a
 * toast.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.AttendanceObj;
import com.braneria.bluishwhite.data.JsonAttendance;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class AttendanceQueryCallback extends TextResponseCallback {

    final AttendanceActivity activity;

    private final String url;
    private final String yearMonth;

    AttendanceQueryCallback(AttendanceActivity activity, String url, String yearMonth) {
        this.activity = activity;
        this.url = url;
        this.yearMonth = yearMonth;
    }

    @Override
    public void onTextSuccess(String responseBody) {
        super.onTextSuccess(responseBody);

        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(responseBody)) {

            JsonAttendance ja = null;
            try {
                Gson gson = new Gson();
                ja = gson.fromJson(responseBody, JsonAttendance.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                return;
            }

            if (!ResultUtils.isResultOk(ja)) {
                return;
            }

            AttendanceObj obj = new AttendanceObj();
            obj.mJa = ja;
            // The month is the one requested, not one read from the response.
            // AttendanceItemClickListener compares it with a newly picked month to skip repeat
            // requests.
            obj.mYearMon = yearMonth;

            Message msg = activity.attendanceHandler.obtainMessage(1001, obj);
            activity.attendanceHandler.sendMessage(msg);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);

        activity.progressLayout.setVisibility(View.GONE);

        String username = activity.getTelephone();
        // The failure is logged with the getTelephone value, the error content and the url.
        Logger.logTagged(username, content, url);
    }

}
