package com.braneria.bluishwhite.data.bean;

import com.braneria.bluishwhite.base.PagedResponse;

/**
 * Adds only public string fields to what PagedResponse provides.
 */
public class DateOrder extends PagedResponse {

	public String addressAddr, addressName, productName, carNo, appiconurl;

}
