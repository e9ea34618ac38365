/*
 * Gson target for an order-list reply, adding the order array and btMac to the result and msg of
 * BaseResponse.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.data.bean.Order;

import java.util.ArrayList;

/**
 * One page of orders. btMac is the staff member's wash device address. orderList stays null
 * until set.
 */
public class JsonOrder extends BaseResponse {

	private ArrayList<Order> orderList;

	public String btMac;

	/**
	 * Returns the field itself, so all callers share one list.
	 */
	public ArrayList<Order> getOrderList() {
		return orderList;
	}
}
