/*
 * Paged response whose payload is a list of DateOrder items. The getter hands back the stored list
 * itself, so any changes a holder makes to it show through here.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.data.bean.DateOrder;

import java.util.ArrayList;

/**
 * Extends PagedResponse, not BaseResponse. orderList stays null until set.
 */
public class JsonDateOrder extends PagedResponse {

	private ArrayList<DateOrder> orderList;

	public ArrayList<DateOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<DateOrder> orderList) {
		this.orderList = orderList;
	}
}
