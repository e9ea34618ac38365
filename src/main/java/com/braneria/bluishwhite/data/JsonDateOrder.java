package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse2;
import com.braneria.bluishwhite.data.bean.DateOrder;

import java.util.ArrayList;

/**
 * Extends BaseResponse2, not BaseResponse. orderList stays null until set.
 */
public class JsonDateOrder extends BaseResponse2 {

	private ArrayList<DateOrder> orderList;

	public ArrayList<DateOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<DateOrder> orderList) {
		this.orderList = orderList;
	}
}
