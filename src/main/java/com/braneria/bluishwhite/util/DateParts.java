/*
 * Year, month and day integers, each of which stays 0 until it is explicitly assigned.
 */
package com.braneria.bluishwhite.util;

public class DateParts {
	public int year = 0;
	public int month = 0;
	public int day = 0;
}
