/*
 * BaseResponse subclass holding a list of BeanCoupon items. setCouponList stores the given list by
 * reference, and getCouponList returns it unchanged.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.BeanCoupon;

import java.util.ArrayList;

public class JsonCouponList extends BaseResponse {

	private ArrayList<BeanCoupon> coupons;

	public ArrayList<BeanCoupon> getCouponList() {
		return coupons;
	}

	public void setCouponList(ArrayList<BeanCoupon> tlist) {
		this.coupons = tlist;
	}
}
