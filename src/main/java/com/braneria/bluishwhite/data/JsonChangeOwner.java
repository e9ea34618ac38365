/*
 * BaseResponse subclass that bundles three parts of one reply: a FixInfo record, a list of
 * StationOther entries and a list of StationEmp entries. Each part has its own plain getter and
 * setter and stays null until its setter runs. Readers therefore need to check for null before
 * dereferencing or iterating any of them.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.FixInfo;
import com.braneria.bluishwhite.data.bean.StationEmp;
import com.braneria.bluishwhite.data.bean.StationOther;

import java.util.List;

public class JsonChangeOwner extends BaseResponse {

	private FixInfo fixInfo;

	private List<StationOther> otherList;

	private List<StationEmp> stationEmpList;

	public FixInfo getFixInfo() {
		return fixInfo;
	}

	public List<StationOther> getOtherList() {
		return otherList;
	}

	public List<StationEmp> getStationEmpList() {
		return stationEmpList;
	}

	public void setFixInfo(FixInfo fixInfo) {
		this.fixInfo = fixInfo;
	}

	public void setOtherList(List<StationOther> otherList) {
		this.otherList = otherList;
	}

	public void setStationEmpList(List<StationEmp> stationEmpList) {
		this.stationEmpList = stationEmpList;
	}
}
