/*
 * BaseResponse subclass carrying a list of the nested CarBrand.Model type. getModelLists returns
 * the stored list itself, which is null until it is set.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.CarBrand.Model;

import java.util.ArrayList;

public class JsonCarModel extends BaseResponse {

	private ArrayList<Model> modelList;

	public ArrayList<Model> getModelLists() {
		return modelList;
	}

	public void setModelLists(ArrayList<Model> modelList) {
		this.modelList = modelList;
	}
}
