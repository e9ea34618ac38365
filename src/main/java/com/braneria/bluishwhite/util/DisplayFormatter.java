/*
 * Static helpers that turn order, car, attendance and calendar data into display text. Most
 * methods place a string resource in front of a value, so they need a Context. Others parse
 * strings or format dates with SimpleDateFormat in the default locale and time zone. Two month
 * helpers walk back six months from now using Date's year-since-1900 and zero-based month.
 * formatYearMonth undoes those offsets, so its arguments must follow the same convention. No state
 * is kept between calls.
 */
package com.braneria.bluishwhite.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.adapter.YearMonth;
import com.braneria.bluishwhite.data.bean.Attendance;
import com.braneria.bluishwhite.data.bean.DateOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DisplayFormatter {

	/**
	 * Splits the input at spaces, keeps the first token and splits that on hyphens. Only a token
	 * with exactly three pieces fills the fields. If a piece is not a number, the fields parsed
	 * before it keep their values and the rest stay 0. For example, a non-numeric month leaves
	 * year set and both month and day at 0. A null datetime throws before the guards are reached.
	 */
	public static DateParts parseDateParts(String datetime) {
		DateParts parts = new DateParts();
		String[] array = datetime.split(" ");
		if (array != null && array.length >= 1) {
			array = array[0].split("-");
			if (array != null && array.length == 3) {
				try {
					parts.year = Integer.parseInt(array[0]);
					parts.month = Integer.parseInt(array[1]);
					parts.day = Integer.parseInt(array[2]);
				} catch (Exception e) {
				}
			}
		}
		return parts;
	}

	/**
	 * Pads the month to two digits, giving the same shape as formatYearMonth for four-digit years.
	 */
	public static String currentYearMonth() {
		return new SimpleDateFormat("yyyy-MM").format(new Date());
	}

	/**
	 * Takes a Date-style year offset from 1900 and a zero-based month, so year 100 and month 0
	 * become "2000-01". The month is zero-padded.
	 */
	public static String formatYearMonth(final int year, final int month) {
		return String.format("%4d-%02d", year + 1900, month + 1);
	}

	/**
	 * Applies the same offsets as formatYearMonth, but the month is not padded and the year and
	 * month markers come from resources. The resource text is spliced into the format pattern, so
	 * a percent sign in it would be read as a format specifier.
	 */
	public static String formatYearMonthLabel(final Context context,
			final int year, final int month) {
		return String.format("%4d"
				+ context.getString(R.string.comm_year)
				+ "%d"
				+ context.getString(R.string.comm_month), year + 1900, month + 1);
	}

	/**
	 * Appends suffix only when it is non-empty, so a null suffix yields just the resource text
	 * instead of a trailing "null".
	 */
	public static String getStringWithSuffix(final Context context,
			final int id, final String suffix) {
		final StringBuilder sb = new StringBuilder(context.getString(id));
		if (!TextUtils.isEmpty(suffix)) {
			sb.append(suffix);
		}
		return sb.toString();
	}

	/**
	 * Puts the count on its own line, then countDetail followed by the resource text: a count of 5
	 * gives "5", a newline, the detail, then the label. A null countDetail is appended as the text
	 * "null".
	 */
	public static String formatCountLabel(final Context context,
			final int countTypeId, final String countDetail, final int count) {
		final StringBuilder sb = new StringBuilder("" + count);
		sb.append("\n").append(countDetail).append(context.getString(countTypeId));
		return sb.toString();
	}

	/**
	 * Maps the status code to a label. Codes 1 and 2 also append the time part of createtime,
	 * codes 3 and 4 show only their label, and any other code gives an empty string. Because the
	 * read of attend.status sits inside the try block, a null attend or a non-numeric status is
	 * caught and falls back to 6.
	 */
	public static String getAttendanceStatusText(final Context context, final Attendance attend) {
		// 6 lies outside the handled codes 1 to 4, so a bad or missing status reaches the default
		// branch and produces empty text.
		int status = 6;
        try {
        	status = Integer.parseInt(attend.status);
		} catch (Exception e) {
		}

		final StringBuilder sb = new StringBuilder();
		switch (status) {
		case 1: {
			sb.append(context.getString(R.string.calendar_normal));
			// 包含打卡时间
			if (!TextUtils.isEmpty(attend.createtime)) {
				final String[] ss = attend.createtime
						.split(" ");
				// Only the second space-separated token is used, so a createtime shaped "<date>
				// <time>" appends the time. A value without a space adds nothing after the label.
				if (ss != null && ss.length >= 2) {
					sb.append(context
							.getString(R.string.attendance_calendar_status_sep))
							.append(ss[1]);
				}
			}
			break;
		}
		// Late mirrors the normal case, with the same separator and the same time-suffix logic.
		case 2:
			sb.append(context.getString(R.string.calendar_late));
			if (!TextUtils.isEmpty(attend.createtime)) {
				final String[] ss = attend.createtime
						.split(" ");
				if (ss != null && ss.length >= 2) {
					sb.append(context
							.getString(R.string.attendance_calendar_status_sep))
							.append(ss[1]);
				}
			}
			break;
		// Leave and holiday show only their label, even when createtime is set.
		case 3:
			sb.append(context.getString(R.string.calendar_leave));
			break;
		case 4:
			sb.append(context.getString(R.string.calendar_holiday));
			break;
		default:
			break;
		}

		return sb.toString();
	}

	/**
	 * Places the order-number label resource in front of number. A null number is appended as
	 * "null".
	 */
	public static String formatOrderNumber(final Context context,
			final String number) {
		return new StringBuilder(
				context.getString(R.string.order_detail_number_label))
				.append(number).toString();
	}

	/**
	 * Places the car-info label in front of joinCarInfo's result, which decides which parts are
	 * shown.
	 */
	public static String formatCarInfo(final Context context,
			final String brandName, final String carbrand, final String serial,
			final String carModel, final String carNo) {
		return new StringBuilder(
				context.getString(R.string.order_detail_car_info))
				.append(joinCarInfo(brandName, carbrand, serial, carModel, carNo)).toString();
	}


	/**
	 * Formats the current moment rather than a given one. The three marks follow year, month and
	 * day, and a space and 24-hour time come after them. The marks go into the pattern unquoted,
	 * so any pattern letters or quotes inside them would be read as part of the pattern.
	 */
	public static String formatDateTime(final String yearMark,
			final String monthMark, final String dayMark) {
		return new SimpleDateFormat("yyyy" + yearMark + "MM" + monthMark + "dd" + dayMark
				+ " HH:mm:ss").format(new Date());
	}

	/**
	 * Starts with brandName. It adds "-" plus carbrand and serial when either of them is
	 * non-empty, then adds "-" plus carModel only when carbrand is non-empty. With the inputs "A",
	 * "B", "" and "C" the result is "A-B-C". With "A", "", "S" and "C" it is "A-S", because the
	 * model is skipped when carbrand is empty.
	 */
	public static String joinCarInfo(final String brandName,
			final String carbrand, final String serial, final String carModel,
			final String carNo) {
		final StringBuilder sb = new StringBuilder();
		sb.append(brandName);
		if (!TextUtils.isEmpty(carbrand) || !TextUtils.isEmpty(serial)) {
			sb.append("-").append(carbrand).append(serial);
		}
		if (!TextUtils.isEmpty(carbrand)) {
			sb.append("-").append(carModel);
		}
		return sb.toString();
	}

	/**
	 * Joins the order's carNo and addressName with a hyphen. A null carNo makes the StringBuilder
	 * constructor throw.
	 */
	public static String formatCarAddress(final DateOrder jo) {
		final StringBuilder sb = new StringBuilder(jo.carNo);
		sb.append("-").append(jo.addressName);
		return sb.toString();
	}

	/**
	 * Copies the calendar's instant into a Date and formats it as yyyy-MM-dd in the default time
	 * zone, which can differ from the calendar's own zone.
	 */
	public static String formatDate(final Calendar calendar) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Date dt = new Date();
		dt.setTime(calendar.getTimeInMillis());
		return sdf.format(dt);
	}

	/**
	 * Works like formatDate, but uses the caller's marks after year, month and day and has no time
	 * part. The marks go into the pattern unquoted, as in formatDateTime.
	 */
	public static String formatDateWithSeparators(final Calendar calendar, final String yearMark,
			final String monthMark, final String dayMark) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + yearMark + "MM" + monthMark + "dd" + dayMark);
		final Date dt = new Date();
		dt.setTime(calendar.getTimeInMillis());
		return sdf.format(dt);
	}

	// 是否包含了关键词
	public static boolean containsKeyword(final PinyinConverter converter, final String src, final String keyword) {
		// Matches without regard to case. It returns true if the lowered source contains the
		// lowered keyword anywhere, or if converter.getPinyin of the lowered source starts with
		// it. An empty or null source returns false before keyword is used. A null keyword with a
		// non-empty source throws.
		if (!TextUtils.isEmpty(src)) {
			final String lower = src.toLowerCase();
			final String kw = keyword.toLowerCase();
			if (lower.indexOf(kw) != -1
					|| converter.getPinyin(lower).startsWith(kw))
				return true;
		}
		return false;
	}

	/**
	 * Puts the resource text first and colors only the appended txt. start is the length before
	 * the append and end the length after it, so a 4-character label followed by 3 characters of
	 * txt gives a span from 4 to 7. Because the span is exclusive-exclusive, text later inserted
	 * at either edge is not colored.
	 */
	public static SpannableStringBuilder buildColoredText(final Context context, final int resId,
			final String txt, final int colorId) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder(context.getString(resId));
		final int start = ssb.length();
		ssb.append(txt);
		final int end = ssb.length();
		ssb.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						colorId)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}


	/**
	 * Same label-plus-value pattern as formatOrderNumber, using the product label resource.
	 */
	public static String formatProductLabel(final Context context, final String label) {
		return new StringBuilder(context.getString(R.string.order_detail_product_label)).append(label).toString();
	}

	// 获取最近6个月
	public static ArrayList<YearMonth> getRecentMonthList() {
		// Builds six entries, newest first, starting from the current month. It passes Date's raw
		// year-since-1900 and zero-based month to YearMonth. Months before January wrap into the
		// previous year, so a current month of 1 yields 1, 0, then 11, 10, 9 and 8 of the year
		// before. One year back is always enough because at most five months are subtracted.
		final ArrayList<YearMonth> list = new ArrayList<YearMonth>();
		final Date dt = new Date();
		final int year = dt.getYear();
		final int month = dt.getMonth();

		for (int i = 0; i < 6; ++i) {
			final int newMonth = month - i;
			if (newMonth >= 0) {
				final YearMonth ym = new YearMonth(year, newMonth);
				list.add(ym);
			} else {
				final YearMonth ym = new YearMonth(year - 1, newMonth + 12);
				list.add(ym);
			}
		}
		return list;
	}


	/**
	 * Same label-plus-value pattern as formatOrderNumber, using the location label resource.
	 */
	public static String formatLocationLabel(final Context context, final String label) {
		return new StringBuilder(context.getString(R.string.order_detail_location_label)).append(label).toString();
	}

	/**
	 * Walks the same six months as getRecentMonthList and turns each into a string through
	 * formatYearMonth, which adds back the offsets. A current month of 1 gives month strings 02,
	 * 01, 12, 11, 10 and 09, the last four in the previous year.
	 */
	public static ArrayList<String> getRecentMonthStrings() {
		final ArrayList<String> list = new ArrayList<String>();
		final Date dt = new Date();
		final int year = dt.getYear();
		final int month = dt.getMonth();

		for (int i = 0; i < 6; ++i) {
			final int newMonth = month - i;
			int y = 0;
			int m = 0;
			if (newMonth >= 0) {
				y = year;
				m = newMonth;
			} else {
				y = year - 1;
				m = newMonth + 12;
			}
			final String s = formatYearMonth(y, m);
			list.add(s);
		}
		return list;
	}


	/**
	 * Same label-plus-value pattern as formatOrderNumber, using the time-info label resource.
	 */
	public static String formatTimeInfo(final Context context, final String timeInfo) {
		return new StringBuilder(context.getString(R.string.order_detail_time_info)).append(timeInfo).toString();
	}

	/**
	 * Same label-plus-value pattern as formatOrderNumber, using the order-time label resource.
	 */
	public static String formatOrderTime(final Context context, final String orderTime) {
		return new StringBuilder(context.getString(R.string.order_detail_order_time)).append(orderTime).toString();
	}

	/**
	 * Expects exactly one hyphen and returns the text after it plus the month resource, so a month
	 * written "03" keeps its leading zero. Any other shape returns an empty string, and a null
	 * date throws from split.
	 */
	public static String formatMonthLabel(final Context context, final String date) {
		final String month = context.getString(R.string.comm_month);
		final String[] ss = date.split("-");
		if (ss != null && ss.length == 2) {
			return new StringBuilder(ss[1]).append(month).toString();
		}
		return "";
	}
}
