/*
 * Describes one fix order: the employee's id, name and phone, the device and car serials, the
 * order id, repair tag, report text, time and street, and the current step. It holds every field
 * FixItem has plus devSerial, empCarSerial and stepStatusDesc. The two classes share no type, so
 * values must be copied between them by hand. Each getter returns what its setter last stored.
 */
package com.braneria.bluishwhite.data.bean;

public class FixInfo {

	private String devSerial;
	private String empCarSerial;
	/**
	 * This is kept as a string, like empTel, so no numeric checks apply to it.
	 */
	private String empId; 
	private String empName;
	private String empTel;
	private String fixOrderId;
	private String repairTag;
	private String reportInfo;
	private String reportTime;
	/**
	 * This is a primitive int, so it reads 0 until set. stepStatusDesc carries text beside it, and
	 * nothing here keeps the two in step.
	 */
	private int stepStatus;
	private String stepStatusDesc;
	private String streetInfo;
	
	public String getDevSerial(){
		return devSerial;
	}
	public String getEmpCarSerial(){
		return empCarSerial;
	}	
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
	public String getStepStatusDesc() {
		return stepStatusDesc;
	}
	public String getStreetInfo(){
		return streetInfo;
	}
	
	public void setDevSerial(String devSerial){
		this.devSerial=devSerial;
	}
	public void setEmpCarSerial(String empCarSerial){
		this.empCarSerial=empCarSerial;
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
	public void setStepStatusDesc(String stepStatusDesc) {
		this.stepStatusDesc = stepStatusDesc;
	}
	public void setStreetInfo(String streetInfo){
		this.streetInfo=streetInfo;
	}
}
