package com.braneria.bluishwhite.data.bean;

/**
 * Pairs a day string with an int count, which is 0 until assigned.
 */
public class OrderContent {
	public int count;
	public String day;
}
