/*
 * BaseResponse subclass with employee data. Type, name and station id sit behind getters and
 * setters. It also has three public fields that are read and written directly: an int firstlogin
 * that reads 0 when unset, a token string and a takeOrder string.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

public class JsonInfo extends BaseResponse {

	private String empType;

	private String name;

	private String stationId;

	public String getEmpType() {
		return empType;
	}

	public String getName() {
		return name;
	}

	public String getStationId() {
		return stationId;
	}

	public void setEmpType(String empType) {
		this.empType = empType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public int firstlogin;
	
	public String token;
	
	public String takeOrder;
}
