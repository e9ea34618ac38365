/*
 * Both photo limits are kept as strings, so using them as numbers requires parsing first.
 */
package com.braneria.bluishwhite.data;

public class JsonPhotoCfg {

	/**
	 * 所有图片的最大长边
	 */
	public String longside;

	/**
	 * 照片提交时大小控制
	 */
	public String sizeKB;
}
