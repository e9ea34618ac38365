/*
 * BaseResponse subclass with an actual-pay label and content, a support_balance string, a list of
 * label-and-content pairs and a description string.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

import java.util.ArrayList;

public class JsonPayInfo extends BaseResponse {
	public String actual_pay_label;
	public String actual_pay_content;
	public String support_balance;
	public ArrayList<Pay_info> pay_info;

	public static class Pay_info {
		public String label;
		public String content;
	}

	public String desc;
}
