/*
 * BaseResponse subclass holding one list of strings. getBarrage returns the same list reference
 * that setBarrage stored, and it is null until then.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

import java.util.List;

public class JsonBarrage extends BaseResponse {

	public List<String> getBarrage() {
		return barrageList;
	}

	public void setBarrage(List<String> barrageList) {
		this.barrageList = barrageList;
	}

	private List<String> barrageList;

}
