/*
 * BaseResponse subclass describing one order: its identifiers, car and address details, customer
 * feedback, prices, coordinates, before and after image lists, and related employees. It mixes two
 * access styles. Private fields sit behind getters and setters, while public fields are read and
 * written directly, so a new field needs one style or the other. Prices and most flags are
 * strings, the coordinates are doubles and stepstatus is an int.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.ImgBean;
import com.braneria.bluishwhite.data.bean.TransferItem;

import java.util.ArrayList;

public class JsonOrderInfo extends BaseResponse {

	// 订单id
	private String orderNo;

	// 支付类型
	private String pay_from;

	// 汽车品牌
	private String brandName;
	
	
	/**
	 * Address text and address name are separate strings with their own accessors, and neither is
	 * derived from the other.
	 */
	private String addressAddr;

	private String addressName;

	// 创建时间
	private String date;

	// 颜色
	private String color;

	// 反馈信息
	private String customerDiscuss;

	// 客户描述
	private String customerDesc;

	// 商品名
	private String productName;

	// 评分
	private String score;

	public ArrayList<ImgBean> getAfterimg() {
		return afterimg;
	}

	public void setAfterimg(ArrayList<ImgBean> afterimg) {
		this.afterimg = afterimg;
	}

	public ArrayList<ImgBean> getBeforeimg() {
		return beforeimg;
	}

	public void setBeforeimg(ArrayList<ImgBean> beforeimg) {
		this.beforeimg = beforeimg;
	}

	private String carNo;



	// 车型名
	private String modelName;

	/**
	 * Street id and street name are stored independently, so setting one does not update the
	 * other.
	 */
	private String streetId;

	private String streetName;

	// 纬度
	private double latitude;

	// 经度
	private double longitude;

	/**
	 * The three price fields are strings with underscore names, reached through camel-case
	 * accessors such as getOrderPrice. No arithmetic is done on them in this class.
	 */
	private String order_price;

	private String free_price;

	private String normal_price;

	// 是否是加急
	public String urgent_status;

	/**
	 * Urgent and coupon prices are public strings with no accessors, unlike the private price
	 * fields above.
	 */
	public String urgent_price;

	public String coupon_price;

	/**
	 * Public string, read and written directly. Nothing in this class interprets its value.
	 */
	public String GPSBtnStatus;

	// 是否允许显示客户信息
	public String ShowCustomerInfo;

	// 订单进行到哪一步
	public int stepstatus;


	/**
	 * Both image lists default to null. getBeforeimg and getAfterimg return the stored lists
	 * themselves, not copies.
	 */
	private ArrayList<ImgBean> beforeimg;

	private ArrayList<ImgBean> afterimg;

	// 员工帮忙订单里相关的员工
	public ArrayList<TransferItem> empList;

	/**
	 * Held as a string rather than a boolean, like supportTransfer below.
	 */
	public String isScored;

	public String supportTransfer;

	/**
	 * btMac and btDelayCloseTime are public strings stored as given, and this class parses
	 * neither.
	 */
	public String btMac;

	public String btDelayCloseTime;

	/**
	 * List of strings, null until assigned.
	 */
	public ArrayList<String> emp_pic_title;

	/**
	 * Primitive boolean, so it reads false when it has never been set.
	 */
	public boolean changeProduct;

	/**
	 * tel and customer_tel are separate public strings, and neither is filled from the other.
	 */
	public String tel;

	public String customer_tel;

	
	
	
	/**
	 * Each getter and setter below maps one to one onto a private field, and none of them
	 * validates or transforms the value.
	 */
	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * Returns pay_from. The accessor name switches to camel case while the field keeps its
	 * underscore.
	 */
	public String getPayFrom() {
		return pay_from;
	}

	public String getBrandName() {
		return brandName;
	}


	public String getAddressAddr() {
		return addressAddr;
	}

	public String getAddressName() {
		return addressName;
	}

	public String getDate() {
		return date;
	}

	public String getColor() {
		return color;
	}

	public String getCustomerDiscuss() {
		return customerDiscuss;
	}

	public String getCustomerDesc() {
		return customerDesc;
	}

	public String getProductName() {
		return productName;
	}

	public String getScore() {
		return score;
	}

	public String getCarNo() {
		return carNo;
	}


	public String getModelName() {
		return modelName;
	}

	public String getStreetId() {
		return streetId;
	}

	public String getStreetName() {
		return streetName;
	}

	/**
	 * Latitude and longitude are primitive doubles, so an order whose coordinates were never set
	 * reports 0.0 rather than null.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getOrderPrice() {
		return order_price;
	}

	public String getFreePrice() {
		return free_price;
	}

	public String getNormalPrice() {
		return normal_price;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayFrom(String pay_from) {
		this.pay_from = pay_from;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}


	public void setAddressAddr(String addressAddr) {
		this.addressAddr = addressAddr;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCustomerDiscuss(String customerDiscuss) {
		this.customerDiscuss = customerDiscuss;
	}

	public void setCustomerDesc(String customerDesc) {
		this.customerDesc = customerDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setOrderPrice(String order_price) {
		this.order_price = order_price;
	}

	public void setFreePrice(String free_price) {
		this.free_price = free_price;
	}

	public void setNormalPrice(String normal_price) {
		this.normal_price = normal_price;
	}
}
