/*
 * Shows one month of attendance records and lets the user switch months from a pick list. At
 * set-up the month list is filled from DisplayFormatter.getRecentMonthList. A record passed in the
 * launching intent as JSON is shown through attendanceHandler; without one, the current month is
 * requested over HTTP. Month clicks go to AttendanceItemClickListener, which receives this
 * activity, and a back press closes the month picker before it leaves the screen.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.braneria.bluishwhite.adapter.AttendanceAdapter;
import com.braneria.bluishwhite.adapter.DateAdapter;
import com.braneria.bluishwhite.adapter.YearMonth;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.AttendanceObj;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;

import java.util.ArrayList;

/**
 * 查看月度考勤
 */
public class AttendanceActivity extends BaseActivity {
    // 当月考勤记录
    AttendanceObj attendanceObj;

    ListView attendanceList;
    AttendanceAdapter attendanceAdapter;
    View dateSelectLayout;

    private ListView dateSelectList;
    private DateAdapter dateSelectAdapter;

    /**
     * Months offered in the picker; the same list instance is handed to DateAdapter in
     * initListeners.
     */
    ArrayList<YearMonth> dateList;

    /**
     * 月份项选择监听
     */
    private AdapterView.OnItemClickListener dateItemClickListener = new AttendanceItemClickListener(this);

    /**
     * 加载指定月份考勤记录
     *
     * @param yearMonth 年月
     */
    final void loadAttendance(String yearMonth) {
        // The request URL carries the user's telephone and the requested month, and both the URL
        // and the month go to AttendanceQueryCallback along with this activity.
        final String fullUrl = RequestUrls.buildAttendanceListUrl(getTelephone(), yearMonth);
        progressLayout.setVisibility(View.VISIBLE);
        // Auth headers are applied to the shared httpClient before every request, not once at
        // set-up.
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(fullUrl, new AttendanceQueryCallback(this, fullUrl, yearMonth));
    }

    /**
     * 考勤记录查询结果处理
     */
    Handler attendanceHandler = new AttendanceHandler(this);


    @Override
    public void initData() {
        setContentView(R.layout.user_attendance);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        attendanceList = (ListView)findViewById(R.id.attendance_listview);
        dateSelectLayout = findViewById(R.id.date_select_layout);
        dateSelectList = (ListView)findViewById(R.id.date_select_list);
    }

    @Override
    public void initListeners() {
        titleLabel.setText(R.string.attendance_calendar_title);
        titleRightView.setText(R.string.user_attendance_select);
        titleRightView.setVisibility(View.VISIBLE);
        // 显示返回按钮
        ViewHelper.setBackArrowTitle(titleLeftView);

        // 初始化月份选择列表
        dateList = DisplayFormatter.getRecentMonthList();
        dateSelectAdapter = new DateAdapter(this, dateList);
        dateSelectList.setAdapter(dateSelectAdapter);

        Intent it = getIntent();
        if(it!=null) {
            // The extra holds an AttendanceObj as JSON; a missing or empty value leaves
            // attendanceObj null, which leads to the network load below.
            String attendanceStr = it.getStringExtra("KEY_STR_ATTENDANCE");
            if(!TextUtils.isEmpty(attendanceStr)) {
                attendanceObj = new Gson().fromJson(attendanceStr, AttendanceObj.class);
            }
        }

        if(attendanceObj!=null) {
            // A passed-in record is posted to attendanceHandler as message 1001 rather than drawn
            // directly, so it is shown through the handler's code.
            Message msg = attendanceHandler.obtainMessage(1001, attendanceObj);
            attendanceHandler.sendMessage(msg);
        }
        else {
            loadAttendance(DisplayFormatter.currentYearMonth());
        }
    }

    @Override
    public void loadData() {
        // Month picks are handled only once this listener is attached; dateSelectAdapter was
        // already set in initListeners.
        dateSelectList.setOnItemClickListener(dateItemClickListener);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open month picker and only otherwise leaves the activity.
        if(dateSelectLayout.getVisibility()==View.VISIBLE) {
            dateSelectLayout.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            // The title back arrow and the picker's cancel both go through onBackPressed, so while
            // the picker is open either one just closes it.
            case R.id.title_left_textview:
            case R.id.date_sel_title_cancel:
                onBackPressed();
                break;
            case R.id.title_right_textview:
                dateSelectLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

}
