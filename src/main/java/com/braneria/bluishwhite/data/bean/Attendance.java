/*
 * Attendance entry made only of public strings, coordinates and time included.
 */
package com.braneria.bluishwhite.data.bean;

public class Attendance {
	public String id, attendance_type, createtime, desc, latitude, longitude,
			status, emp_id;
}
