/*
 * Feeds a ViewPager a fixed number of month pages, reusing a small array of CalendarView instances
 * by page index modulo the array length. Each page has a JSON text slot. When a page is
 * instantiated, its text is parsed with Gson into attendance records. Those records go to the
 * reused view, together with how many months back that page lies. A view reads its page's text
 * only at that moment, so text set with setText shows once the page is next instantiated.
 */
package com.braneria.bluishwhite.widget.calendar;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonAttendance;
import com.braneria.bluishwhite.data.bean.Attendance;

import java.util.ArrayList;

public class CalendarPagerAdapter<V extends View> extends PagerAdapter {
	
	private int count = 1;
	private CalendarView[] views; // 视图
	private String[] texts;	// 文本，json对象文本
	
	
	/**
	 * 构造方法
	 * @param views 视图
	 * @param count 视图的数量
	 */
	public CalendarPagerAdapter(CalendarView[] views, int count) {
		super();
		this.views = views;
		this.count = count;
		// One text slot per page, all null until setText fills them.
		texts = new String[this.count];
	}
	
	/**
	 * 获取文本
	 * @param position
	 */
	public String getText(int position) {
		String text = null;
		// Out-of-range positions give null instead of throwing; setText likewise ignores them.
		if (position >= 0 && position < count) {
			text = texts[position];
		}
		return text;
	}
	
	/**
	 * 设置文本
	 * @param text
	 * @param position
	 */
	public void setText(String text, int position) {
		if (position >= 0 && position < count) {
			texts[position] = text;
		}
	}
	
	/**
	 * 获取视图数组
	 * @return
	 */
	public CalendarView[] getViews() {
		return views;
	}
	
	/**
	 * 获取json格式的考勤数据
	 */
	public ArrayList<Attendance> getAttendances(int position) {
		// Returns null for an empty text, for JSON that fails to parse, and for a parsed object
		// whose list is missing or empty, so the view treats all three as having no data.
		ArrayList<Attendance> list = null;
		if (TextUtils.isEmpty(texts[position])) {
			return list;
		}
		
		try {
			Gson gson = new Gson();
			JsonAttendance jsonAttendance = gson.fromJson(texts[position], JsonAttendance.class);
			if (jsonAttendance != null && jsonAttendance.getAttendanceList() != null
					&& !jsonAttendance.getAttendanceList().isEmpty()) {
				list = jsonAttendance.getAttendanceList();
			}
		} catch (JsonParseException e) {
		}
		
		return list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(container);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Once every view in the array is attached, the one this page maps to is detached first,
		// so addView is not handed a view that already has a parent; for example, with three
		// views, page 4 reuses views[1].
		if (container.getChildCount() == views.length) {
			container.removeView(views[position % views.length]);
		}
		
		// 更新视图与数据
		CalendarView calendarView = views[position % views.length];
		// Data is reloaded from the page's text each time the page is instantiated. The last page
		// shows the current month, each page before it one month earlier.
		calendarView.setData(getAttendances(position), count - 1 - position);
		container.addView(calendarView, 0);
		return views[position % views.length];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
