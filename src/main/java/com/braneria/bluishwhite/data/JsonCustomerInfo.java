/*
 * BaseResponse subclass made of public string fields that describe one customer: balance, coupon
 * usage, stored-value card details, last recharge and order timing. All of them are held as
 * strings, not numbers or dates.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

public class JsonCustomerInfo extends BaseResponse {

	// 显示值
	public String CouponExpend;

	public String RechargeDate;

	public String balance;

	public String CouponInfo;

	public String suggestion;

	public String EmpName;

	// 储值卡过期时间
	public String vipExpDate;

	// 储值卡类型
	public String vipInfo;

	public String vipEmpName;

	// 最后一次充值
	public String LastRecharge;

	// 平均订单间隔
	public String AvgOrderInterval;

	// 最后一次消费时间
	public String LastOrderTime;
}
