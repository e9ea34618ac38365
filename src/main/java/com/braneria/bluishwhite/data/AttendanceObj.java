/*
 * Pairs a year-month string with the attendance data held for that month.
 */
package com.braneria.bluishwhite.data;

public class AttendanceObj {
	public String mYearMon;
	public JsonAttendance mJa;
}
