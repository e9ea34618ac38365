/*
 * BaseResponse subclass carrying a list of PartItem entries. getPartsList returns the stored list
 * itself, and it is null until setPartsList runs.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.PartItem;

import java.util.ArrayList;

public class JsonPartList extends BaseResponse {

	private ArrayList<PartItem> partsList;

	public ArrayList<PartItem> getPartsList() {
		return partsList;
	}

	public void setPartsList(ArrayList<PartItem> partsList) {
		this.partsList = partsList;
	}
}
