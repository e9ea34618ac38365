/*
 * Gson target for a same-station colleague. All three fields are read-only after parsing and are
 * null when the reply omits them.
 */
package com.braneria.bluishwhite.data.bean;

/**
 * A colleague of the same station that a fix order can be transferred to. avatar is an http URL.
 */
public class StationEmp {

	private String empId;

	private String empName;

	private String avatar;

	public String getEmpId() {
		return empId;
	}

	public String getEmpName() {
		return empName;
	}

	public String getAvatar() {
		return avatar;
	}
}
