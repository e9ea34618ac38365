/*
 * Callbacks a CalendarView makes when a day is tapped and each time its grid is rebuilt.
 */
package com.braneria.bluishwhite.widget.calendar;

public interface CalendarListener {
	
	public void onDaySelected(CustomDate date);
	public void onMonthChanged(CustomDate date);

}
