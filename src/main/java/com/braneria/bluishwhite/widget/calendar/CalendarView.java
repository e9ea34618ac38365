/*
 * Draws one month as a 6 by 7 grid of day cells, with column 0 as Sunday, and turns taps into day
 * selections. buildWeeks fills the WeekRow array from currentDate and the attendance list, then
 * reports onMonthChanged. onDraw asks each row to draw, and each row asks its cells, which read
 * the shared paints, colours and labels held here. setData, previousMonth, nextMonth and a tap on
 * a cell all end in refresh, which rebuilds the grid before invalidating, so each of them reports
 * onMonthChanged.
 */
package com.braneria.bluishwhite.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Attendance;

import java.util.ArrayList;

public class CalendarView extends View {

	/**
	 * Side length in pixels of one square cell, set in onSizeChanged and used both to place cells
	 * when drawing and to map touch points back to cells.
	 */
	int cellSize;
	/**
	 * Six rows of seven cover any month: at most six leading days from the previous month plus 31
	 * days fill 37 cells.
	 */
	private WeekRow weeks[] = new WeekRow[6];
	private DayCell selectedDay;
	/**
	 * Column (x) and row (y) of the tapped cell; onDraw and WeekRow read it to decide which cell
	 * draws the selection circle, and null means nothing is selected.
	 */
	Point selectedCell;

	private CalendarListener listener;

	/**
	 * The month this view shows; each view has its own, set from its page by setData.
	 */
	private CustomDate currentDate;

	private int viewWidth;
	private int viewHeight;
	private float downX;
	private float downY;
	private int touchSlop;
	private boolean sizeInitialized;

	Paint textPaint; // 文字画笔
	Paint circlePaint; // 圆画笔
	Paint labelTextPaint; // 标签文字画笔
	Paint labelBgPaint; // 标签背景画笔
	int textColor; // 文字颜色
	int selectedTextColor; // 选中时文字颜色
	int otherMonthColor; // 其它月份文字
	private int blackColor;
	
	int selectionColor; // 选中日期时颜色
	int normalColor; // 正常状态颜色
	int lateColor; // 迟到状态颜色
	int leaveColor; // 请假状态颜色
	int holidayColor; // 节假日状态颜色
	int absentColor; // 旷工状态颜色
	int awayColor;

	String labelNormal; // 正常状态字符串
	String labelLate; // 迟到状态字符串
	String labelLeave; // 请假状态字符串
	String labelHoliday; // 节假日状态字符串
	String labelAbsent; // 旷工状态字符串
	String labelAway;

	/**
	 * Element i holds the record for day i + 1 of currentDate's month.
	 */
	private ArrayList<Attendance> attendances;
	
	
	/**
	 * DayCell labels status codes 1 to 5 and 7; the default 6 is used for missing records,
	 * out-of-range days and unparseable status text, and it has no label.
	 */
	private int getStatus(int position) {
		int status = 6;
		if (attendances != null && (!attendances.isEmpty())
				&& position >= 0 && position < attendances.size()) {
			Attendance attendance = attendances.get(position);
			if (attendance != null) {
				try {
					status = Integer.parseInt(attendance.status);
				} catch (Exception e) {
				}
			}
		}
		return status;
	}

	private void selectCell(int x, int y) {
		// Taps outside the 7 by 6 grid, such as in space left over beyond the square cells, are
		// ignored.
		if (x < 7 && y < 6) {
			if (selectedCell == null) {
				selectedCell = new Point(x, y);
			} else {
				selectedCell.set(x, y);
			}

			if (selectedDay != null) {
				weeks[selectedDay.row].days[selectedDay.column] = selectedDay;
			}

			if (weeks[y] != null) {
				selectedDay = new DayCell(CalendarView.this,
						weeks[y].days[x].date, weeks[y].days[x].type,
						weeks[y].days[x].attendanceStatus,
						weeks[y].days[x].column, weeks[y].days[x].row);

				CustomDate xdate = weeks[y].days[x].date;
				// The column equals the weekday, 0 for Sunday, because every grid row starts on
				// Sunday.
				xdate.week = x;
				listener.onDaySelected(xdate);

				this.refresh();
			}
		}
	}

	public CalendarView(Context context, CalendarListener listener) {
		super(context);

		// Set before initViews, because building the grid there already calls onMonthChanged.
		this.listener = listener;
		initViews(context);
	}

	private void initViews(Context context) {

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float textSize = getResources().getDimensionPixelSize(
				R.dimen.text_size_xxxlarge);
		textPaint.setTextSize(textSize);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(getResources().getColor(R.color.normal_red));

		labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelTextPaint.setTextAlign(Paint.Align.CENTER);

		labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelBgPaint.setStyle(Paint.Style.FILL);
		float strokeWidth = getResources().getDimension(
				R.dimen.user_achievement_border_w);
		labelBgPaint.setStrokeWidth(strokeWidth);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();

		textColor = getResources().getColor(R.color.normal_black);
		selectedTextColor = getResources().getColor(R.color.normal_white);
		otherMonthColor = getResources().getColor(R.color.calendar_day_other_month);
		blackColor = getResources().getColor(R.color.normal_black);
		selectionColor = getResources().getColor(R.color.normal_black);
		normalColor = getResources().getColor(R.color.calendar_day_normal);
		lateColor = getResources().getColor(R.color.calendar_day_late);
		leaveColor = getResources().getColor(R.color.calendar_day_leave);
		holidayColor = getResources().getColor(R.color.calendar_day_holiday);
		absentColor = getResources().getColor(R.color.calendar_day_late);
		awayColor = getResources().getColor(R.color.calendar_day_away);

		labelNormal = getResources().getString(R.string.calendar_normal);
		labelLate = getResources().getString(R.string.calendar_late);
		labelLeave = getResources().getString(R.string.calendar_leave);
		labelHoliday = getResources().getString(R.string.calendar_holiday);
		labelAbsent = getResources().getString(R.string.calendar_absent);
		labelAway = getResources().getString(R.string.calendar_away);
		
		resetToToday();
	}

	private void resetToToday() {
		currentDate = new CustomDate();
		buildWeeks();
	}

	private void buildWeeks() {
		// 当前天数
		int curDay = CalendarUtils.getCurrentDay();
		// 本月的天数
		int daysCurMonth = CalendarUtils.getDaysInMonth(currentDate.year,
				currentDate.month);
		// 上月的天数
		int daysLastMonth = CalendarUtils.getDaysInMonth(currentDate.year,
				currentDate.month - 1);
		int firstWeekday = CalendarUtils.getFirstWeekday(currentDate.year,
				currentDate.month);

		boolean currentMonth = CalendarUtils.isCurrentMonth(currentDate);

		// 设置本月的日期
		int day = 0;
		for (int i = 0; i < 6; i++) {
			weeks[i] = new WeekRow(this, i);
			for (int j = 0; j < 7; j++) {
				int pos = j + (i * 7);

				// pos numbers the cells 0 to 41 row by row, and cells from firstWeekday on hold
				// this month's days in order; if the 1st is a Wednesday, firstWeekday is 3 and day
				// 1 lands at row 0, column 3.
				if (pos >= firstWeekday && pos < firstWeekday + daysCurMonth) {
					day++;
					CustomDate date = CustomDate.withDay(currentDate, day);
					// Attendance is indexed by day - 1; only this month's days get a looked-up
					// status, while the other cells get 6 and show no label.
					int status = getStatus(day - 1);
					// Each of this month's cells starts as CURRENT_MONTH_DAY; in the real current
					// month it is replaced below by TODAY for today and by UNREACH_DAY for later
					// days, keeping its status.
					weeks[i].days[j] = new DayCell(this, date,DayType.CURRENT_MONTH_DAY, status, j, i);
					// 判断是否是当前日期,当前日期特殊显示
					if (currentMonth && day == curDay) {
						weeks[i].days[j] = new DayCell(this, date, DayType.TODAY,
								status, j, i);
					}
					// 标记当前日期之后的日子
					if (currentMonth && day > curDay) {
						weeks[i].days[j] = new DayCell(this, date,DayType.UNREACH_DAY, status, j, i);
					}
				} else if (pos < firstWeekday) {// 设置上个月的日期
					// Counts back from the previous month's last day: with firstWeekday 3 and a
					// 31-day previous month, positions 0, 1 and 2 get days 29, 30 and 31.
					weeks[i].days[j] = new DayCell(this, new CustomDate(
							currentDate.year, currentDate.month - 1,
							(daysLastMonth - (firstWeekday - pos - 1))),
							DayType.PAST_MONTH_DAY,
							6, j, i);

				} else if (pos >= firstWeekday + daysCurMonth) {// 设置下个月的日期
					// Numbers on from 1 after this month's last day: with firstWeekday 3 and a
					// 30-day month, position 33 gets day 1.
					weeks[i].days[j] = new DayCell(this, new CustomDate(
							currentDate.year, currentDate.month + 1, (pos
									- firstWeekday - daysCurMonth + 1)),
							DayType.NEXT_MONTH_DAY,
							6, j, i);

				}
			}

		}

		// Reported on every rebuild, not only when the month changes, since refresh after a tap or
		// setData also comes here.
		listener.onMonthChanged(currentDate);
	}

	public void previousMonth() {

		// Wraps across the year boundary; refresh then rebuilds the grid for the new month.
		if (currentDate.month == 1) {
			currentDate.month = 12;
			currentDate.year--;
		} else {
			currentDate.month--;
		}
		// The kept selection belongs to the old month's grid.
		selectedDay = null;

		refresh();
	}

	public void nextMonth() {
		if (currentDate.month == 12) {
			currentDate.month = 1;
			currentDate.year++;
		} else {
			currentDate.month++;
		}
		selectedDay = null;

		refresh();
	}

	public void refresh() {
		buildWeeks();
		// The grid is rebuilt before invalidate so the next onDraw sees the new cells.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < 6; i++) {
			if (weeks[i] != null) {
				// Only the row holding selectedCell is told it is selected; WeekRow then picks the
				// column.
				weeks[i].draw(canvas, selectedCell != null && selectedCell.y == i);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);

		this.viewWidth = w;
		this.viewHeight = h;
		// Cells stay square, so the smaller fit wins: a 700 by 480 view gives min(480 / 6, 700 /
		// 7) = 80.
		this.cellSize = Math.min(viewHeight / 6, viewWidth / 7);

		if (!sizeInitialized) {
			sizeInitialized = true;
		}

		// Text sizes follow the cell size, replacing the dimension-resource size set in initViews.
		textPaint.setTextSize(cellSize / 3);
		labelTextPaint.setTextSize(cellSize / 5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			float offsetX = event.getX() - downX;
			float offsetY = event.getY() - downY;
			// Only a press and release that stay within touch slop count as a tap, so drags such
			// as pager swipes select nothing; the cell comes from the down position, so (170, 90)
			// with cellSize 80 gives column 2, row 1.
			if (Math.abs(offsetX) < touchSlop && Math.abs(offsetY) < touchSlop) {
				selectCell((int) (downX / this.cellSize),
						(int) (downY / this.cellSize));
			}
			break;
		}
		// Always consumes the event, so the view keeps receiving the matching ACTION_UP.
		return true;
	}
	
	/**
	 * Shows the month monthsBefore months before the current one. A null list shows every day
	 * without a label. The selection is cleared because the grid is rebuilt.
	 */
	public void setData(ArrayList<Attendance> list, int monthsBefore) {
		currentDate = CalendarUtils.monthOf(monthsBefore);
		attendances = list;
		selectedCell = null;
		selectedDay = null;
		refresh();
	}

}
