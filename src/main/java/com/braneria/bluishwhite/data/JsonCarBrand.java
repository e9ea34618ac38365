/*
 * BaseResponse subclass carrying a list of CarBrand entries. The accessors use the plural name
 * BrandLists, although the field is named brandList.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.CarBrand;

import java.util.ArrayList;

public class JsonCarBrand extends BaseResponse {

	private ArrayList<CarBrand> brandList;

	public ArrayList<CarBrand> getBrandLists() {
		return brandList;
	}

	public void setBrandLists(ArrayList<CarBrand> brandList) {
		this.brandList = brandList;
	}
}
