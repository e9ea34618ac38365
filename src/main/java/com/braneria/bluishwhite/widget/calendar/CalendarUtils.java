/*
 * Date arithmetic for the month grid, built on java.util.Calendar and a yyyy-MM-dd
 * SimpleDateFormat, with months numbered 1 to 12 throughout. CalendarView combines getDaysInMonth,
 * getFirstWeekday and isCurrentMonth to lay out a grid. monthOf maps a pager page's offset to the
 * month that page shows.
 */
package com.braneria.bluishwhite.widget.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

	/**
	 * Indexed 0 for Sunday to 6 for Saturday, the same numbering getFirstWeekday returns.
	 */
	public static String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };

	/**取得年*/
	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**取得月*/
	public static int getCurrentMonth() {
		// Calendar.MONTH counts from 0, so one is added to match the 1 to 12 months used
		// elsewhere.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**取得日*/
	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 解析年、月为该月1日的Date
	 * @ 异常时返回null
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseMonth(int year, int month) {
		// Pads single-digit months to two digits, so month 3 of year Y becomes the text Y-03-01.
		String tmpMonth = (month > 9 ? month : ("0" + month)).toString();
		String tmpStr = new StringBuilder().append(year).append("-")
				.append(tmpMonth).append("-01").toString();
		
		Date date = null;
		// On a parse failure the message is printed and null is returned.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			date = formatter.parse(tmpStr);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
	
		return date;
	}

	/**
	 * 获取某年某月份的天数
	 * @param year 年份
	 * @param month 月份
	 * @return 某年某月份的天数
	 */
	public static int getDaysInMonth(int year, int month) {
		// Month 0 is read as December of the previous year and 13 as January of the next, which
		// lets callers pass month - 1 or month + 1 directly.
		if (month > 12) {
			month = 1;
			year += 1;
		} else if (month < 1) {
			month = 12;
			year -= 1;
		}
		int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int days = 0;

		// Leap rule: divisible by 4 but not by 100, unless also divisible by 400, so a century
		// year is a leap year only when divisible by 400.
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			arr[1] = 29; // 闰年2月29
		}

		// A month still out of range after the wrap above leaves days at 0.
		try {
			days = arr[month - 1];
		} catch (Exception e) {
			e.getStackTrace();
		}

		return days;
	}

	/**
	 * 获取某年某月份的第一天是周几
	 * @param year 年份
	 * @param month 月份
	 * @return 某年某月份的第一天是周几 返回值于周日到周六对应 0-6
	 */
	public static int getFirstWeekday(int year, int month) {
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(parseMonth(year, month));
		
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the 0 to
		// 6 column of the month's first day.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		
		if (w < 0) {
			w = 0;
		}

		return w;
	}

	/**
	 * The 1st of the month that lies monthsBefore months before the current month.
	 */
	public static CustomDate monthOf(int monthsBefore) {
		// Counts months from year 0 so that crossing a year boundary is plain division: with the
		// current month January of year Y and monthsBefore 1, months is Y*12 - 1, giving year Y -
		// 1 and month 12.
		int months = getCurrentYear() * 12 + getCurrentMonth() - 1 - monthsBefore;
		return new CustomDate(months / 12, months % 12 + 1, 1);
	}

	/**
	 * 
	 * @param date
	 * @return
	 *          判断所给的日期是否是当前月
	 */
	public static boolean isCurrentMonth(CustomDate date) {
		return (date.year == getCurrentYear()) && (date.month == getCurrentMonth());
	}

}
