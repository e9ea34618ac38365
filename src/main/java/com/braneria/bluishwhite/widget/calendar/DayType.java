/*
 * Kinds of grid cell, which decide the colours DayCell draws with.
 */
package com.braneria.bluishwhite.widget.calendar;

enum DayType {
	TODAY,
	CURRENT_MONTH_DAY,
	PAST_MONTH_DAY,
	NEXT_MONTH_DAY,
	UNREACH_DAY
}
