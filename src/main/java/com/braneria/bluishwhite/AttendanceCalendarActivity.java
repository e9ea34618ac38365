/*
 * Shows attendance on a six-page month calendar in a ViewPager, where page p shows the month
 * CalendarUtils.monthOf(5 - p), so page 5 is offset 0 and page 0 is offset 5. Three CalendarView
 * instances are shared by the six pages through CalendarPagerAdapter. The first page's data comes
 * from the launching intent and is stored in the adapter as JSON text. On each page selection the
 * slide direction is worked out from currentPage, the recycled view gets that page's data, and the
 * nav buttons are updated. A tapped day is looked up in the current page's JSON to fill the detail
 * panel, and loadMonthData fetches a month with the target page index passed to its callback.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.AttendanceObj;
import com.braneria.bluishwhite.data.JsonAttendance;
import com.braneria.bluishwhite.data.bean.Attendance;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.widget.calendar.CalendarListener;
import com.braneria.bluishwhite.widget.calendar.CalendarPagerAdapter;
import com.braneria.bluishwhite.widget.calendar.CalendarUtils;
import com.braneria.bluishwhite.widget.calendar.CalendarView;
import com.braneria.bluishwhite.widget.calendar.CustomDate;

import java.util.ArrayList;

/**
 * 考勤日历界面
 */
public class AttendanceCalendarActivity extends BaseActivity implements CalendarListener {
    /**
     * Pager holding the six month pages; its adapter and listener are set in setupPager.
     */
    private ViewPager viewPager;

    // 整个交互日历的视图指针
    private CalendarView[] calendarViews;

    CalendarPagerAdapter<CalendarView> calendarPagerAdapter;

    TextView currentMonthText;
    TextView prevMonthText;
    private TextView nextMonthText;

    // 当前页码， 初始为5
    private int currentPage = 5;

    // 滚动方向
    private SlideDirection scrollDirection = SlideDirection.NO_SILDE;

    Handler calendarHandler = new AttendanceCalendarHandler(this);

    /**
     * 加载指定月份考勤记录
     *
     * @param yearMonth 年月
     * @param viewIndex 页码
     */
    final void loadMonthData(String yearMonth, int viewIndex) {
        // The URL carries the user's telephone and the month; viewIndex is passed on to
        // AttendanceCalendarQueryCallback together with the URL.
        final String fullUrl = RequestUrls.buildAttendanceListUrl(getTelephone(), yearMonth);
        progressLayout.setVisibility(View.VISIBLE);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(fullUrl, new AttendanceCalendarQueryCallback(this, fullUrl, viewIndex));
    }

    /**
     * 更新滚动方向
     */
    void updateScrollDirection(int position) {
        // A position equal to currentPage leaves the direction as it was, which after a refresh is
        // NO_SILDE. The calendar view is then not set again.
        if (position > currentPage) {
            // Swiping from page 4 to page 5 gives RIGHT, and swiping from 5 to 4 gives LEFT.
            scrollDirection = SlideDirection.RIGHT;
        } else if (position < currentPage) {
            scrollDirection = SlideDirection.LEFT;
        }

        // currentPage must change only after the comparison above; updating it first would make
        // every position equal to it and leave the direction unchanged.
        currentPage = position;
    }

    /**
     * 更新日历视图
     */
    void refreshCalendarView(int position) {
        // Three CalendarViews are recycled across six pages. Page position maps to view position %
        // 3, e.g. page 4 uses view 1 and page 5 uses view 2. The view gets that page's attendance
        // and month. A page that has left the pager's window gets both when it is instantiated again.
        calendarViews = calendarPagerAdapter.getViews();

        if (scrollDirection == SlideDirection.RIGHT) {
            // Both branches make the same call; the second argument is the month offset back from
            // page 5, e.g. position 3 gives view 0 and offset 2.
            calendarViews[position % calendarViews.length].setData(calendarPagerAdapter.getAttendances(position), 5 - position);
        } else if (scrollDirection == SlideDirection.LEFT) {
            calendarViews[position % calendarViews.length].setData(calendarPagerAdapter.getAttendances(position), 5 - position);
        }

        // Reset after each refresh, so a later selection that does not change page does not set
        // the view again.
        scrollDirection = SlideDirection.NO_SILDE;
    }


    /**
     * 根据位置更新导航按钮的状态,第一页时禁用前翻按钮，最后一页时禁用后翻按钮
     */
    private void updateNavButtons(int position) {
        prevMonthText.setEnabled(position > 0);
        // Valid pages are 0 to 5, matching the page count of 6 given to the adapter in setupPager.
        nextMonthText.setEnabled(position < 5);
    }

    /**
     * 标题显示指定页的月份
     */
    void updateTitle(int page) {
        // onMonthChanged drops any month other than currentPage's, so this has effect only when
        // page equals currentPage; the nav buttons also follow currentPage, not page.
        onMonthChanged(CalendarUtils.monthOf(5 - page));
        updateNavButtons(currentPage);
    }

    /**
     * 页面切换监听
     */
    private class AttendanceCalendarPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Order matters: the direction must be set before refreshCalendarView, which uses it
            // and then resets it to NO_SILDE.
            updateScrollDirection(position);
            refreshCalendarView(position);
            updateNavButtons(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    private void setupPager(String attendanceStr) {
        // Only three views are built for six pages; refreshCalendarView picks one by position % 3.
        CalendarView[] pagerViews = new CalendarView[3];
        for (int i = 0; i < pagerViews.length; ++i) {
            pagerViews[i] = new CalendarView(this, this);
        }
        calendarPagerAdapter = new CalendarPagerAdapter<CalendarView>(pagerViews, 6);
        currentPage = 5;
        // Only the starting page gets the passed JSON here, possibly null; setText runs before
        // setAdapter, so the first page can draw it.
        calendarPagerAdapter.setText(attendanceStr, currentPage);
        viewPager.setAdapter(calendarPagerAdapter);
        // The jump to page 5 happens before the listener is attached, so it does not run the
        // page-selection steps.
        viewPager.setCurrentItem(currentPage);
        // The package-level AttendanceCalendarPageListener is named in full because the private
        // inner class of the same name would otherwise be chosen.
        viewPager.setOnPageChangeListener(new com.braneria.bluishwhite.AttendanceCalendarPageListener(this));
    }


    @Override
    public void initData() {
        setContentView(R.layout.calendar);
    }

    @Override
    public void onDaySelected(CustomDate date) {
        // Year, month and day are space-padded to widths 4, 2 and 2, not zero-padded, so month 3
        // appears as " 3" before the month label.
        String dateStr = String.format("%4d"+getString(R.string.comm_year)+"%2d"+getString(R.string.comm_month)+"%2d"+getString(R.string.comm_day),
                date.year, date.month , date.day);
        Attendance attendance = null;
        // Records come from the text stored for currentPage, so this relies on currentPage having
        // been updated by the page listener.
        String curAttendanceStr = calendarPagerAdapter.getText(currentPage);
        ArrayList<Attendance> attendanceList = null;
        if(!TextUtils.isEmpty(curAttendanceStr)) {
            try {
                // A parse error is ignored and leaves attendanceList null, the same as a page with
                // no records.
                JsonAttendance attendanceJa = new Gson().fromJson(curAttendanceStr, JsonAttendance.class);
                if(attendanceJa!=null && attendanceJa.getAttendanceList()!=null && !attendanceJa.getAttendanceList().isEmpty()) {
                    attendanceList = attendanceJa.getAttendanceList();
                }
            }catch (JsonParseException jpe) {}
        }

        // With no records for the page, the detail panel keeps whatever it showed before; it is
        // hidden only when records exist but none match the day.
        if(attendanceList!=null && !attendanceList.isEmpty()) {
            // The loop does not stop at a match, so when several records match the day, the last
            // one is shown.
            for (Attendance item : attendanceList) {
                if(item!=null && AppUtils.isAttendanceOnDate(date, item)) {
                    attendance = item;
                }
            }

            if(attendance!=null) {
                ((TextView)findViewById(R.id.text_select_date)).setText(dateStr);
                ((TextView)findViewById(R.id.text_select_date_status)).setText(DisplayFormatter.getAttendanceStatusText(this, attendance));
                ((TextView)findViewById(R.id.text_select_date_addr)).setText(attendance.desc);
                findViewById(R.id.select_date_layout).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.select_date_layout).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void onMonthChanged(CustomDate date) {
        // The views of the neighbour pages are rebuilt too; only the shown page names the months.
        CustomDate shown = CalendarUtils.monthOf(5 - currentPage);
        // Months of neighbour pages that are not shown are dropped here, so the header always
        // names the shown page's month.
        if (date.year != shown.year || date.month != shown.month) {
            return;
        }
        // Year and month are zero-padded, so month 7 is written as 07.
        String monthText = String.format("%04d.%02d", date.year, date.month);
        currentMonthText.setText(monthText);
        prevMonthText.setText(getPrevMonthText(date));
        nextMonthText.setText(getNextMonthText(date));
    }

    public String getPrevMonthText(CustomDate date) {
        int curYear, preMonth;
        // January wraps to December of the year before.
        if (date.month == 1) {
            curYear = date.year - 1;
            preMonth = 12;
        } else {
            curYear = date.year;
            preMonth = date.month - 1;
        }
        return String.format("%04d.%02d", curYear, preMonth);
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager)findViewById(R.id.vp_calendar);
        currentMonthText = (TextView)findViewById(R.id.tvCurrentMonth);
        prevMonthText = (TextView)findViewById(R.id.tvPrevMonth);
        nextMonthText = (TextView)findViewById(R.id.tvNextMonth);
    }

    public String getNextMonthText(CustomDate date) {
        int curYear, nextMonth;
        // December wraps to January of the year after.
        if (date.month == 12) {
            curYear = date.year + 1;
            nextMonth = 1;
        } else {
            curYear = date.year;
            nextMonth = date.month + 1;
        }
        return String.format("%04d.%02d", curYear, nextMonth);
    }

    @Override
    public void initListeners() {
        // 显示返回按钮
        ViewHelper.setBackArrowTitle(titleLeftView);
        titleLabel.setText(R.string.attendance_calendar_title);

        // ViewPager treats an offscreen limit below 1 as 1, so the pages next to the shown one are
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        Intent it = getIntent();
        String attendanceStr = null;
        if(it!=null) {
            String extraStr = it.getStringExtra("KEY_STR_ATTENDANCE");
            if(!TextUtils.isEmpty(extraStr)) {
                try {
                    AttendanceObj attendanceObj = new Gson().fromJson(extraStr, AttendanceObj.class);
                    // Only mJa of the passed record is kept, re-serialised to JSON for the first
                    // page. A parse error leaves attendanceStr null and the pager starts with no
                    // data.
                    attendanceStr = new Gson().toJson(attendanceObj.mJa);
                } catch (JsonParseException jpe) {
                }
            }
        }
        // The pager is built even when no record was passed or it failed to parse; the first page
        // then has null text.
        setupPager(attendanceStr);
    }

    @Override
    public void loadData() {
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
            case R.id.tvPrevMonth:
                // ViewPager clamps a target outside 0 to 5 to the nearest page, and
                // updateNavButtons also disables the button at each end.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.tvNextMonth:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }
}
