/*
 * Shows a month of attendance on the main thread from the AttendanceObj that
 * AttendanceQueryCallback posts as 1001. The object is kept on the activity, where
 * AttendanceItemClickListener compares its mYearMon to skip reloading the same month.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

import com.braneria.bluishwhite.adapter.AttendanceAdapter;
import com.braneria.bluishwhite.data.AttendanceObj;

class AttendanceHandler extends Handler {

    final AttendanceActivity activity;

    AttendanceHandler(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (activity.handleProgressMessage(msg)) {
            return;
        }

        switch (msg.what) {
        case 1001: {
            activity.attendanceObj = (AttendanceObj) msg.obj;
            // The adapter is created on the first result and reused afterwards, with only its list
            // replaced.
            if (activity.attendanceAdapter == null) {
                activity.attendanceAdapter = new AttendanceAdapter(activity, activity.attendanceObj.mJa.getAttendanceList());
                activity.attendanceList.setAdapter(activity.attendanceAdapter);
            } else {
                activity.attendanceAdapter.setAttendances(activity.attendanceObj.mJa.getAttendanceList());
                activity.attendanceAdapter.notifyDataSetChanged();
            }
        }
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

}
