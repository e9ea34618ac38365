/*
 * Paged response holding only a list of repair type strings, read and written by reference through
 * getTypeList and setTypeList.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;

import java.util.ArrayList;

public class JsonRepairType extends PagedResponse{

	private ArrayList<String> repairTypeList;
	
	public ArrayList<String> getTypeList(){
		return repairTypeList;
	}
	
	public void setTypeList(ArrayList<String> choiceList){
		this.repairTypeList=choiceList;
	}
}
