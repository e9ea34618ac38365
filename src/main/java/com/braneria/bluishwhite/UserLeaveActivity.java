/*
 * Leave request form: the user picks start and end dates with date pickers and types a reason, and
 * submitLeave sends them with the user's telephone in an authenticated GET. Each date view shows a
 * localized date as its text and keeps a plain formatted date in its tag. The request URL is built
 * from the tags, not the texts. UserLeaveHandler, the two date listeners and UserLeaveCallback are
 * given this activity, whose date views and calendars are package-visible.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class UserLeaveActivity extends BaseActivity {

	private EditText reasonEdit;
	/**
	 * submitLeave reads the dates from the tags of these views, and showDatePicker seeds each
	 * dialog from the matching calendar.
	 */
	TextView startDateView, endDateView;
	Calendar startCalendar, endCalendar;
	
	private Handler leaveHandler = new UserLeaveHandler(this);

	private DatePickerDialog.OnDateSetListener startDateListener = new UserLeaveStartDateListener(this);
	
	private DatePickerDialog.OnDateSetListener endDateListener = new UserLeaveEndDateListener(this);
	
	/**
	 * Zeroes HOUR_OF_DAY, MINUTE and SECOND on the given instance and returns that same instance.
	 * Milliseconds are left as they are.
	 */
	Calendar clearTime(Calendar calendar) {
		
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		return calendar;
	}
	
	/**
	 * Opens a cancelable holo-light picker preset to the calendar's year, month and day; the
	 * chosen date goes to the given listener.
	 */
	private void showDatePicker(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
		
		DatePickerDialog dateDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setCancelable(true);
		dateDialog.show();
	}
	
	/**
	 * An empty reason only shows a hint toast; otherwise the progress layout is shown before the
	 * request is sent.
	 */
	private void submitLeave() {
		
		String reason = reasonEdit.getText().toString();
		
		if (TextUtils.isEmpty(reason)) 
			
			showToastResource(R.string.user_leave_reason_desc_hint);
		else {
			
			final String leaveUrl = RequestUrls.buildLeaveUrl(getTelephone(), (String) startDateView.getTag(), (String) endDateView.getTag());
			RequestParams params = new RequestParams();
			params.put("reason", reason);
			
			progressLayout.setVisibility(View.VISIBLE);

			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(leaveUrl, params, new UserLeaveCallback(this, leaveUrl));
		}
	}

	@Override
	public void initData() {
	
		setContentView(R.layout.user_leave);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBar(this);
	}

	@Override
	public void initViews() {

		startDateView = (TextView) findViewById(R.id.user_leave_start);
		endDateView = (TextView) findViewById(R.id.user_leave_end);

		reasonEdit = (EditText) findViewById(R.id.user_leave_reason_edit);
	}

	@Override
	public void initListeners() {
	
		titleLabel.setText(R.string.user_leave_title);
		ViewHelper.setBackArrowTitle(titleLeftView);

		TextView proposerView = (TextView) findViewById(R.id.user_leave_proposer);
		proposerView.setText(getUserName());
		
		TextView submitTimeView = (TextView) findViewById(R.id.user_leave_submit_time);
		submitTimeView.setText(DisplayFormatter.formatDateTime(getString(R.string.comm_year), getString(R.string.comm_month), getString(R.string.comm_day)));

		// Both dates start as today at midnight, so the start and end views show the same text and
		// the same tag.
		endCalendar = clearTime(Calendar.getInstance());
		startCalendar = endCalendar;

		String startDate = DisplayFormatter.formatDateWithSeparators(startCalendar, getString(R.string.comm_year), getString(R.string.comm_month), getString(R.string.comm_day));
		startDateView.setText(startDate);
		startDateView.setTag(DisplayFormatter.formatDate(startCalendar));
		
		endDateView.setText(startDate);
		endDateView.setTag(DisplayFormatter.formatDate(endCalendar));
	}

	@Override
	public void loadData() {
	
	}
	
	/**
	 * The start and end views open a picker seeded from their own calendar, and the action button
	 * submits.
	 */
	public void onViewClick(View view) {

		switch (view.getId()) {

		case R.id.title_left_textview:

			onBackPressed();
			break;

			
		case R.id.user_leave_action:
			
			submitLeave();
			break;
			
		case R.id.user_leave_start:
			
			showDatePicker(startCalendar, startDateListener);
			break;
			
		case R.id.user_leave_end:
			
			showDatePicker(endCalendar, endDateListener);
			break;	
		}
	}
}
