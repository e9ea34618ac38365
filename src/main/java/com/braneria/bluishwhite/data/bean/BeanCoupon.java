/*
 * Coupon record with only public string fields, so amounts such as discount and price need parsing
 * before any arithmetic.
 */
package com.braneria.bluishwhite.data.bean;

public class BeanCoupon {
	public String coupon_id, name, datedesc, available_times, discount,
			discountdesc, mark_type, enddate, startdate, total_times, station_id,
			status, desc, actual_discount, price, pay_money, slavefun_name,
			masterfun_name, activity_id, coupon_type, url;
}
