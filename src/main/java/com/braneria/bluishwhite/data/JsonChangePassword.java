/*
 * BaseResponse subclass that adds an integer error code, which reads 0 until setErrCode runs.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.BaseResponse;

public class JsonChangePassword extends BaseResponse {

	private int err_code;

	public int getErrCode() {
		return err_code;
	}

	public void setErrCode(int code) {
		err_code = code;
	}
}
