package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse2;
import com.braneria.bluishwhite.data.bean.FixItem;

import java.util.ArrayList;

/**
 * Extends BaseResponse2, not BaseResponse. fixList stays null until set.
 */
public class JsonFixList extends BaseResponse2 {

	private ArrayList<FixItem> fixList;

	public ArrayList<FixItem> getFixList() {
		return fixList;
	}

	public void setFixList(ArrayList<FixItem> fixList) {
		this.fixList = fixList;
	}
}
