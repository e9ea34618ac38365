/*
 * Loads attendance for the month picked in the date list, after hiding the date selection layout.
 * Clicks on a missing or empty list, at an out-of-range position or on a null entry do nothing.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.adapter.YearMonth;
import com.braneria.bluishwhite.util.DisplayFormatter;

class AttendanceItemClickListener implements AdapterView.OnItemClickListener {

    final AttendanceActivity activity;

    AttendanceItemClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.dateList == null || activity.dateList.isEmpty()) {
            return;
        }
        if (position < 0 || position >= activity.dateList.size()) {
            return;
        }

        YearMonth yearMonth = activity.dateList.get(position);
        if (yearMonth == null) {
            return;
        }

        String ym = DisplayFormatter.formatYearMonth(yearMonth.year, yearMonth.month);

        activity.dateSelectLayout.setVisibility(View.GONE);
        // Picking the month already shown sends no request. Before any result arrives
        // attendanceObj is null, so every pick loads.
        if (activity.attendanceObj != null && ym.equals(activity.attendanceObj.mYearMon)) {
            return;
        }
        activity.loadAttendance(ym);
    }

}
