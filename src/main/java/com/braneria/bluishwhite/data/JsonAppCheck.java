/*
 * Response type extending BaseResponse that carries three strings: a description, an enable value
 * and a URL. Each has a plain getter and setter, and enable is held as text rather than a boolean.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

public class JsonAppCheck extends BaseResponse {

	public String getDesc() {
		return desc;
	}

	public String getEnable() {
		return enable;
	}

	public String getUrl() {
		return url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String desc;

	private String enable;

	private String url;
}
