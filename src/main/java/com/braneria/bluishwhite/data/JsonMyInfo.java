/*
 * Gson target for the staff profile reply.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

/**
 * The staff member's profile. empName is read through getEmpName; the other fields are read
 * directly. positionMinuteCell is the location-report interval in minutes, 0 until set.
 */
public class JsonMyInfo extends BaseResponse {

	private String empName;

	public String getEmpName() {
		return empName;
	}

	public String avatar;

	public String streetName;

	public int positionMinuteCell;

	/**
	 * empType and takeOrder are kept as the strings the server sends, with no conversion.
	 */
	public String empType;

	public String takeOrder;
}
