/*
 * Gson target holding a colleague's name and phone. Both have getters only and are null if absent.
 */
package com.braneria.bluishwhite.data.bean;

/**
 * One colleague an order can be handed to (JsonOrderInfo.empList, Order.empList): the name shown in
 * the transfer dialog and the phone sent as targetTel.
 */
public class TransferItem {
	private String name;
	private String tel;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
