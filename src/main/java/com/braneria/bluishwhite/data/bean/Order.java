/*
 * Paged response describing one service order: order number, product, car, customer contact,
 * location, status and timing, plus transfer, urgency and scoring data. Part of the fields are
 * private behind getters and setters, and the rest are public with no accessors, so code reading
 * an order uses both styles. Coordinates are doubles here, unlike the string coordinates in
 * Attendance and PositionInfo.
 */
package com.braneria.bluishwhite.data.bean;

import com.braneria.bluishwhite.base.PagedResponse;

import java.util.ArrayList;

public class Order extends PagedResponse{
	private String orderNo;
	private String productName;
	private String carNo;
	private String modelName;
	private String brandName;
	/**
	 * Doubles default to 0.0 when unset, so a missing position reads as latitude 0 and longitude 0
	 * rather than as absent.
	 */
	private double latitude;
	private double longitude;
	private String streetName;
	private String addressAddr;
	private String addressName;
	/**
	 * This is a primitive int that defaults to 0. statusCn holds text separately, and nothing here
	 * derives one from the other.
	 */
	private int stepstatus;
	private String customerTel;
	private String customerDesc;
	private String statusCn;
	private String timezone;
	private String color;
	public String btDelayCloseTime;
	public ArrayList<String> emp_pic_title;
	public String supportTransfer;
	/**
	 * This is null until assigned. supportTransfer is kept as a separate string and is not checked
	 * against this list.
	 */
	public ArrayList<TransferItem> empList;
	public String urgent;
	/**
	 * This is a primitive int, so it reads 0 when the value is never set.
	 */
	public int waiting_minute;
	/**
	 * isScored, customer_score and customer_score_date are all strings, so a score needs parsing
	 * before any comparison.
	 */
	public String isScored;
	public String customer_score;
	public String customer_score_date;
	public String customer_discuss;
	public String taker;
	public String parkingPhotoUrl;
	
	public String getAddressAddr(){
		return addressAddr;
	}
	
	public String getAddressName(){
		return addressName;
	}
	
	public String getBrandName(){
		return brandName;
	}
	
	public String getCarNo(){
		return carNo;
	}
	
	public String getColor(){
		return color;
	}
	
	public String getCustomerDesc(){
		return customerDesc;
	}
	
	public String getCustomerTel(){
		return customerTel;
	}
	
	public double getLatitude(){
		return latitude;
	}
	
	public double getLongitude(){
		return longitude;
	}
	
	public String getModelName(){
		return modelName;
	}
	
	public String getOrderNo(){
		return orderNo;
	}
	
	public String getProductName(){
		return productName;
	}
	
	public String getStatusCn(){
		return statusCn;
	}
	
	public int getStepstatus(){
		return stepstatus;
	}
	
	public String getStreetName(){
		return streetName;
	}
	
	public String getTimezone(){
		return timezone;
	}
	
	public void setAddressAddr(String addressAddr){
		this.addressAddr=addressAddr;
	}
	
	public void setAddressName(String addressName){
		this.addressName=addressName;
	}
	
	public void setBrandName(String brandName){
		this.brandName=brandName;
	}
	
	public void setCarNo(String carNo){
		this.carNo=carNo;
	}
	
	public void setColor(String color){
		this.color=color;
	}
	
	public void setCustomerDesc(String customerDesc){
		this.customerDesc=customerDesc;
	}
	
	public void setCustomerTel(String customerTel){
		this.customerTel=customerTel;
	}
	
	public void setLatitude(double latitude){
		this.latitude=latitude;
	}
	
	public void setLongitude(double longitude){
		this.longitude=longitude;
	}
	
	public void setModelName(String modelName){
		this.modelName=modelName;
	}
	
	public void setOrderNo(String orderNo){
		this.orderNo=orderNo;
	}
	
	public void setProductName(String productName){
		this.productName=productName;
	}
	
	public void setStatusCn(String statusCn){
		this.statusCn=statusCn;
	}
	
	public void setStepstatus(int stepstatus){
		this.stepstatus=stepstatus;
	}
	
	public void setStreetName(String streetName){
		this.streetName=streetName;
	}
	
	public void setTimezone(String timezone){
		this.timezone=timezone;
	}
}
