/*
 * Applies one month of attendance data to the calendar pager on the main thread. For 1001, arg1 is
 * the pager page and obj the parsed JsonAttendance. The data is turned back into JSON text and
 * stored in the pager adapter for that page before the title and grid are refreshed. Messages that
 * handleProgressMessage does not take go to the base Handler.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.braneria.bluishwhite.data.JsonAttendance;

class AttendanceCalendarHandler extends Handler {

    final AttendanceCalendarActivity activity;

    AttendanceCalendarHandler(AttendanceCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }

        switch (msg.what) {
        case 1001: {
            final int page = msg.arg1;
            JsonAttendance ja = (JsonAttendance) msg.obj;
            Gson gson = new Gson();
            activity.calendarPagerAdapter.setText(gson.toJson(ja), page);
            activity.calendarPagerAdapter.notifyDataSetChanged();
            activity.updateTitle(page);
            activity.refreshCalendarView(page);
        }
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

}
