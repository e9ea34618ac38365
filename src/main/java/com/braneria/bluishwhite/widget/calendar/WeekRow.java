/*
 * One row of seven day cells; draw passes the selected flag only to the cell in the selected
 * column.
 */
package com.braneria.bluishwhite.widget.calendar;

import android.graphics.Canvas;

class WeekRow {
	public DayCell[] days;
	public int weekIndex;

	final CalendarView calendarView;

	WeekRow(CalendarView view, int index) {
		calendarView = view;
		days = new DayCell[7];
		weekIndex = index;
	}

	public void draw(Canvas c, boolean selectedRow) {
		for (int day = 0; day < days.length; day++) {
			if (days[day] != null) {
				// selectedCell is non-null whenever selectedRow is true, because onDraw checks it
				// first.
				days[day].draw(c, selectedRow && calendarView.selectedCell.x == day);
			}
		}
	}
}
