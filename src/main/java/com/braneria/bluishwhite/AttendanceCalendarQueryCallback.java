/*
 * Handles the response for one month of the attendance calendar, where page is the pager position
 * that month belongs to. After hiding progressLayout, it parses the body into JsonAttendance and
 * posts it to calendarHandler as 1001 with page as arg1. A parse error shows a toast. Empty
 * bodies, rejected results, empty attendance lists and transport failures post nothing, so the
 * page's stored text stays empty.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonAttendance;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class AttendanceCalendarQueryCallback extends TextResponseCallback {

    final AttendanceCalendarActivity activity;

    private final String url;
    private final int page;

    AttendanceCalendarQueryCallback(AttendanceCalendarActivity activity, String url, int page) {
        this.activity = activity;
        this.url = url;
        this.page = page;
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

            // Nothing is stored for a month with no entries, so its pager page keeps empty text.
            // AttendanceCalendarPageListener treats empty text as a reason to request that month
            // again whenever the page is selected.
            if (ja.getAttendanceList() == null || ja.getAttendanceList().isEmpty()) {
                return;
            }

            Message msg = activity.calendarHandler.obtainMessage(1001, page, 0, ja);
            activity.calendarHandler.sendMessage(msg);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);

        activity.progressLayout.setVisibility(View.GONE);

        String username = activity.getTelephone();
        Logger.logTagged(username, content, url);
    }

}
