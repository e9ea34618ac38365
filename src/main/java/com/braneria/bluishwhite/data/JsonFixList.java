package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.data.bean.FixItem;

import java.util.ArrayList;

/**
 * Extends PagedResponse, not BaseResponse. fixList stays null until set.
 */
public class JsonFixList extends PagedResponse {

	private ArrayList<FixItem> fixList;

	public ArrayList<FixItem> getFixList() {
		return fixList;
	}

	public void setFixList(ArrayList<FixItem> fixList) {
		this.fixList = fixList;
	}
}
