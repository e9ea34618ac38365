package com.braneria.bluishwhite.ui;

/**
 * The sign-in token from the server, shared across the whole process. It starts as "", not null.
 */
public class Session
{
	// 当前使用的值
	public static String token = "";
}
