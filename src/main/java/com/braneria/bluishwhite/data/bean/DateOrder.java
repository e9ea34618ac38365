package com.braneria.bluishwhite.data.bean;

import com.braneria.bluishwhite.base.BaseResponse2;

/**
 * Adds only public string fields to what BaseResponse2 provides.
 */
public class DateOrder extends BaseResponse2 {

	public String addressAddr, addressName, productName, carNo, appiconurl;

}
