/*
 * Gson target for a station's id and name, both read-only after parsing.
 */
package com.braneria.bluishwhite.data.bean;

/**
 * Another station that a fix order can be transferred to.
 */
public class StationOther {

	private String subId;

	private String subName;

	public String getSubId() {
		return subId;
	}

	public String getSubName() {
		return subName;
	}
}
