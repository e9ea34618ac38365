/*
 * Groups a list of CarBean brands under one index string. The list is stored and returned by
 * reference, so changes the caller makes to it show through the getter.
 */
package com.braneria.bluishwhite.data.bean;

import java.util.ArrayList;

public class CarBeanInfo {
	private ArrayList<CarBean> brandList;
	private String index;

	public ArrayList<CarBean> getBrandList() {
		return brandList;
	}

	public String getIndex() {
		return index;
	}

	public void setBrandList(ArrayList<CarBean> brandList) {
		this.brandList = brandList;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
