/*
 * Display entry pairing a creation time string with a parts string, both set and read through
 * plain accessors and null until set.
 */
package com.braneria.bluishwhite.data.bean;

public class PartDispItem {

	private String createTime;
	private String parts;
	
	public String getCreateTime() {
		return createTime;
	}

	public String getParts() {
		return parts;
	}

	public void setCreateTime(String createTime) {
		this.createTime=createTime;
	}

	public void setParts(String parts) {
		this.parts=parts;
	}
}
