/*
 * Paged response describing one device for a repair application: its car serial, name, serial and
 * status as strings, plus a list of repair type strings. Each getter returns the stored reference,
 * and each setter replaces it.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;

import java.util.ArrayList;

public class JsonRepairApplyInfo extends PagedResponse{

	private String devCarSerial;
	private String devName;
	private String devSerial;
	private String devStatus;
	private ArrayList<String> repairTypeList;	
	
	public String getDevCarSerial(){
		return devCarSerial;
	}
	public String getDevName(){
		return devName;
	}
	public String getDevSerial(){
		return devSerial;
	}
	public String getDevStatus(){
		return devStatus;
	}
	/**
	 * This is exposed as TypeList though the field is repairTypeList, and JsonRepairType uses the
	 * same accessor names for its own field.
	 */
	public ArrayList<String> getTypeList(){
		return repairTypeList;
	}
	
	public void setDevCarSerial(String devCarSerial){
		this.devCarSerial=devCarSerial;
	}
	public void setDevName(String devName){
		this.devName=devName;
	}
	public void setDevSerial(String devSerial){
		this.devSerial=devSerial;
	}
	public void setDevStatus(String devStatus){
		this.devStatus=devStatus;
	}
	public void setTypeList(ArrayList<String> typeList){
		this.repairTypeList=typeList;
	}
}
