package com.braneria.bluishwhite;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;

/**
 * Keeps the calendar title and grid in step with the selected pager page.
 */
class AttendanceCalendarPageListener implements OnPageChangeListener {

    final AttendanceCalendarActivity activity;

    AttendanceCalendarPageListener(AttendanceCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateScrollDirection(position);
        // The title names this page's month first, so the month read from it below is this page's.
        activity.updateTitle(position);

        activity.findViewById(R.id.select_date_layout).setVisibility(View.GONE);

        boolean fetchData = false;
        // Only pages 0 to 5 can trigger a fetch; other positions are just redrawn.
        if (position >= 0 && position < 6) {
            if (activity.calendarPagerAdapter != null
                    && TextUtils.isEmpty(activity.calendarPagerAdapter.getText(position))) {
                // The title's dot-separated month, e.g. "YYYY.MM", becomes "YYYY-MM" for the
                // request.
                String yearMonth = activity.currentMonthText.getText().toString().replace(".", "-");
                activity.loadMonthData(yearMonth, position);
                fetchData = true;
            }
        }

        // When a fetch starts, the grid is left for the handler to update once data arrives.
        if (!fetchData) {
            activity.updateTitle(position);
            activity.refreshCalendarView(position);
        }
    }

}
