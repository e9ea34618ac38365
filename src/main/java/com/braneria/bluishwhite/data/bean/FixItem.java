/*
 * Lighter fix order record with the employee's id, name and phone, the order id, repair tag,
 * report text and time, street and step status. Its fields are a subset of FixInfo's, but the
 * classes are unrelated types, so a FixInfo cannot be passed where a FixItem is expected.
 */
package com.braneria.bluishwhite.data.bean;

public class FixItem {

	private String empId; 
	private String empName;
	private String empTel;
	private String fixOrderId;
	private String repairTag;
	private String reportInfo;
	private String reportTime;
	/**
	 * This is a primitive int that defaults to 0 when never set, while the string fields here stay
	 * null.
	 */
	private int stepStatus;
	private String streetInfo;
	
	public String getEmpId(){
		return empId;
	}	
	public String getEmpName(){
		return empName;
	}
	public String getEmpTel(){
		return empTel;
	}	
	public String getFixOrderId(){
		return fixOrderId;
	}
	public String getRepairTag() {
		return repairTag;
	}
	public String getReportInfo(){
		return reportInfo;
	}
	public String getReportTime(){
		return reportTime;
	}	
	public int getStepStatus(){
		return stepStatus;
	}	
	public String getStreetInfo(){
		return streetInfo;
	}
	
	public void setEmpId(String empId){
		this.empId=empId;
	}	
	public void setEmpName(String empName){
		this.empName=empName;
	}
	public void setEmpTel(String empTel){
		this.empTel=empTel;
	}
	public void setFixOrderId(String fixOrderId){
		this.fixOrderId=fixOrderId;
	}
	public void setRepairTag(String repairTag) {
		this.repairTag = repairTag;
	}
	public void setReportInfo(String reportInfo){
		this.reportInfo=reportInfo;
	}
	public void setReportTime(String reportTime){
		this.reportTime=reportTime;
	}	
	public void setStepStatus(int stepStatus){
		this.stepStatus=stepStatus;
	}
	public void setStreetInfo(String streetInfo){
		this.streetInfo=streetInfo;
	}
}
