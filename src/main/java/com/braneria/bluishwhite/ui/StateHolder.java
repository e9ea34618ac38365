package com.braneria.bluishwhite.ui;

/**
 * Static state shared across the whole process. It starts as "", not null.
 */
public class StateHolder
{
	// 当前使用的值
	public static String currentValue = "";
}
