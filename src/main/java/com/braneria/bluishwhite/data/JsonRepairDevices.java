/*
 * Paged response that splits devices into two lists, devNoList and devYesList, both of the same
 * DevInfo shape. Each list is stored and returned by reference, and either may be null if never
 * set.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;

import java.util.List;

public class JsonRepairDevices extends PagedResponse{

	private List<DevInfo> devNoList;
	private List<DevInfo> devYesList;
	
	public List<DevInfo> getDevNoList(){
		return devNoList;
	}
	public List<DevInfo> getDevYesList() {
		return devYesList;
	}
	
	public void setDevNoList(List<DevInfo> devNoList){
		this.devNoList=devNoList;
	}
	
	public void setDevYesList(List<DevInfo> devYesList){
		this.devYesList=devYesList;
	}

	/**
	 * This is an inner, non-static class, so constructing one outside the outer class needs an
	 * existing JsonRepairDevices, as in outer.new DevInfo().
	 */
	public class DevInfo{
		
		private String devSerial;
		private String empCarSerial;
		private String name;
		private String status;
		/**
		 * This is kept beside status as a separate string, and nothing here links the two.
		 */
		private String statusCN;
		
		public String getDevSerial(){
			return devSerial;
		}
		public String getEmpCarSerial(){
			return empCarSerial;
		}
		public String getName(){
			return name;
		}
		public String getStatus() {
			return status;
		}
		public String getStatusCN() {
			return statusCN;
		}
		
		public void setDevSerial(String devSerial){
			this.devSerial=devSerial;
		}
		public void setEmpCarSerial(String empCarSerial){
			this.empCarSerial=empCarSerial;
		}
		public void setName(String name){
			this.name=name;
		}
		public void setStatus(String status){
			this.status=status;
		}
		public void setStatusCN(String statusCN){
			this.statusCN=statusCN;
		}
	}
}
