/*
 * Holds a plain year, month and day that callers read and write directly; week is left unset by
 * both constructors.
 */
package com.braneria.bluishwhite.widget.calendar;

/**
 * A calendar day: month is 1-12, week is the grid column (0 = Sunday).
 */
public class CustomDate {
	public int year;
	public int month;
	public int day;
	/**
	 * Not set here; it stays 0, the Sunday column, until a caller assigns it.
	 */
	public int week;

	/** Today. */
	public CustomDate() {
		// Reads the current date through CalendarUtils, one field at a time.
		this(CalendarUtils.getCurrentYear(), CalendarUtils.getCurrentMonth(),
				CalendarUtils.getCurrentDay());
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** A new date in the same year and month as src, on the given day. */
	public static CustomDate withDay(CustomDate src, int day) {
		// Copies only year and month; week is not carried over.
		return new CustomDate(src.year, src.month, day);
	}
}
