/*
 * BaseResponse subclass carrying a list of CarBeanInfo entries. Its accessor names are the same as
 * in JsonCarBrand, but its element type is different.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.CarBeanInfo;

import java.util.ArrayList;

public class JsonCarBrandResult extends BaseResponse {

	public ArrayList<CarBeanInfo> getBrandLists() {
		return brandLists;
	}

	public void setBrandLists(ArrayList<CarBeanInfo> brandLists) {
		this.brandLists = brandLists;
	}

	private ArrayList<CarBeanInfo> brandLists;

}
