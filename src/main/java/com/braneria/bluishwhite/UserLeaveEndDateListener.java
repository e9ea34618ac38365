/*
 * Stores the date picked as the end of a leave and shows it on the end date view twice: as
 * readable text built with the localized year, month and day words, and as the formatDate string
 * kept in the view's tag.
 */
package com.braneria.bluishwhite;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import com.braneria.bluishwhite.util.DisplayFormatter;

class UserLeaveEndDateListener implements DatePickerDialog.OnDateSetListener {

    final UserLeaveActivity activity;

    UserLeaveEndDateListener(UserLeaveActivity act) {
        this.activity = act;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar selCal = Calendar.getInstance();
        // DatePickerDialog gives a zero-based month, as Calendar uses, so it is passed through
        // unchanged; March arrives as 2.
        selCal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        // Calendar.set leaves the millisecond field from getInstance, and the value stored is
        // whatever clearTime returns.
        activity.endCalendar = activity.clearTime(selCal);
        String dateStr = DisplayFormatter.formatDateWithSeparators(activity.endCalendar,
                activity.getString(R.string.comm_year),
                activity.getString(R.string.comm_month),
                activity.getString(R.string.comm_day));

        activity.endDateView.setText(dateStr);
        // The tag keeps the formatDate form next to the displayed label, so readers of the view
        // need not parse the localized text.
        activity.endDateView.setTag(DisplayFormatter.formatDate(activity.endCalendar));
    }
}
