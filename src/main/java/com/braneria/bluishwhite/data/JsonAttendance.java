/*
 * Gson target for a monthly attendance reply.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.Attendance;

import java.util.ArrayList;

/**
 * One month of attendance: the month's counters and its records, one per day in day order.
 */
public class JsonAttendance extends BaseResponse {

	/**
	 * The four counters stay 0 when the reply omits them, since Gson leaves absent int fields at
	 * their default.
	 */
	public int normalNums;

	public int lateNums;

	public int qingjiaNums;

	public int gongxiuNums;

	private ArrayList<Attendance> attendanceList;

	public ArrayList<Attendance> getAttendanceList() {
		return attendanceList;
	}
}
