/*
 * One cell of the month grid: a date, its DayType, an attendance status code, and its column and
 * row. draw paints the cell with the parent CalendarView's shared Paint objects and colours,
 * setting the colour and label style it needs before each use. It draws in this order: an optional
 * circle, the day number, then an optional status label strip along the cell's bottom.
 */
package com.braneria.bluishwhite.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.braneria.bluishwhite.R;

class DayCell {
	public CustomDate date;
	public DayType type;
	public int attendanceStatus;
	public int column;
	public int row;

	final CalendarView calendarView;

	public DayCell(CalendarView view, CustomDate date, DayType type, int attendanceStatus, int column, int row) {
		calendarView = view;
		this.date = date;
		this.type = type;
		this.attendanceStatus = attendanceStatus;
		this.column = column;
		this.row = row;
	}

	public void draw(Canvas canvas, boolean selected) {

		switch (type) {
		case CURRENT_MONTH_DAY:
			calendarView.textPaint.setColor(calendarView.textColor);
			break;

		case NEXT_MONTH_DAY:
		case PAST_MONTH_DAY:
			calendarView.textPaint.setColor(calendarView.otherMonthColor);
			// Days of other months never show the selection circle, even when tapped.
			selected = false;
			break;

		case TODAY:
			calendarView.textPaint.setColor(calendarView.selectedTextColor);

			// Today gets a red filled circle with white text; if today is also selected, the
			// selection circle is drawn over it below.
			calendarView.circlePaint.setColor(calendarView.getResources().getColor(R.color.normal_red));
			// Circles are centred at 0.5 of a cell across and 0.4 down, with a radius of a quarter
			// cell: column 2, row 1 and cellSize 80 give centre (200, 112) and radius 20.
			canvas.drawCircle((float) ((column + 0.5) * calendarView.cellSize),
					(float) ((row + 0.4) * calendarView.cellSize),
					calendarView.cellSize / 4, calendarView.circlePaint);
			
			break;

		case UNREACH_DAY:
			calendarView.textPaint.setColor(calendarView.textColor);
			break;
		}

		if (selected) {
			calendarView.circlePaint.setColor(calendarView.selectionColor);
			canvas.drawCircle((float) ((column + 0.5) * calendarView.cellSize),
					(float) ((row + 0.4) * calendarView.cellSize),
					calendarView.cellSize / 4, calendarView.circlePaint);
			calendarView.textPaint.setColor(calendarView.selectedTextColor);
		}

		String text = new StringBuilder(String.valueOf(date.day)).toString();

		// The number is centred horizontally by its measured width; its baseline sits at 0.6 of
		// the cell height, raised by half the width of the first digit.
		canvas.drawText(text, (float) ((column + 0.5) * calendarView.cellSize - calendarView.textPaint
				.measureText(text) / 2),
				(float) ((row + 0.6) * calendarView.cellSize - calendarView.textPaint
						.measureText(text, 0, 1) / 2), calendarView.textPaint);

        // Reset to FILL each time because status 5 switches this shared paint to STROKE, which
        // would otherwise carry over to the next cell's label.
        calendarView.labelBgPaint.setStyle(Paint.Style.FILL);

		String label = "";
		// Codes 1 to 5 and 7 get a label; 6, the default from CalendarView, and any other value
		// leave the label empty, so nothing more is drawn.
		switch (attendanceStatus) {
		case 1:
			label = calendarView.labelNormal;
			calendarView.labelBgPaint.setColor(calendarView.normalColor);
			break;
		case 2:
			label = calendarView.labelLate;
			calendarView.labelBgPaint.setColor(calendarView.lateColor);
			break;
		case 3:
			label = calendarView.labelLeave;
			calendarView.labelBgPaint.setColor(calendarView.leaveColor);
			break;
		case 4:
			label = calendarView.labelHoliday;
			calendarView.labelBgPaint.setColor(calendarView.holidayColor);
			break;
		case 5:
			label = calendarView.labelAbsent;
			calendarView.labelBgPaint.setColor(calendarView.absentColor);
			calendarView.labelBgPaint.setStyle(Paint.Style.STROKE);
			break;
		case 7:
			label = calendarView.labelAway;
			calendarView.labelBgPaint.setColor(calendarView.awayColor);
			break;
		}
		
		if (!TextUtils.isEmpty(label)) {
			Paint.FontMetricsInt fm = calendarView.labelTextPaint.getFontMetricsInt();
			float horizonSpace = calendarView.cellSize * 0.1f;
			float height = fm.bottom - fm.top;

			// The label strip spans the cell width less 10 percent on each side, sits on the
			// cell's bottom edge and is one font line tall.
			float left = column * calendarView.cellSize + horizonSpace;
			float right = (column + 1) * calendarView.cellSize - horizonSpace;
			float bottom = (row + 1) * calendarView.cellSize;
			float top = bottom - height;

			RectF rectf = new RectF(left, top, right, bottom);
			// Centres the text vertically in the strip: the centre minus half the font height
			// gives the top, and subtracting the negative fm.top moves down to the baseline.
			float baseline = rectf.centerY() - (fm.bottom - fm.top) / 2.0f
					- fm.top;

			canvas.drawRect(rectf, calendarView.labelBgPaint);

			calendarView.labelTextPaint.setColor(calendarView.textColor);
			canvas.drawText(label, rectf.centerX(), baseline,
					calendarView.labelTextPaint);
		}
	}
}
