/*
 * Vertical index bar that draws LETTERS in equal rows and maps the touch y position to a row.
 * dispatchTouchEvent computes the row, and when it changes to a valid one it tells the listener,
 * shows the letter in the optional hint view, stores selectedIndex and redraws. onDraw paints that
 * row in activeColor. Lifting the finger clears the selection and hides the hint.
 */
package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braneria.bluishwhite.R;

public class SideBar extends View {

	public static String[] LETTERS = new String[] {// 列表首字母
	"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private int selectedIndex = -1;// 所选的item的索引
	private OnLetterChangedListener listener;// 监听器
	private Paint paint = new Paint();// 画笔
	private TextView hintView;// 选择的item显示的文本
	private float largeTextSize;
	private int normalColor;
	private int activeColor;

	public SideBar(Context context) {
		super(context);

		initResources();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initResources();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initResources();
	}

	private void initResources() {
		largeTextSize = getResources().getDimension(R.dimen.text_size_large);
		normalColor = getResources().getColor(R.color.normal_red);
		activeColor = getResources().getColor(R.color.normal_white);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();// 点击处的y坐标
		int oldChoose = selectedIndex;
		OnLetterChangedListener listener = this.listener;
		// 根据Y坐标位置和列表首字母长度计算出 当前的选择项目
		int c = (int) (y / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
			selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				this.hintView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Only a change of row notifies, so moving within one letter's row fires once.
			if (oldChoose != c) {
				if (c >= 0 && c < LETTERS.length) {
					if (listener != null) {
						listener.onLetterChanged(LETTERS[c]);
					}
					if (this.hintView != null) {
						hintView.setText(LETTERS[c]);
						this.hintView.setVisibility(View.VISIBLE);
					}
					selectedIndex = c;
					invalidate();
				}
			}

			break;
		}
		// super is never called, so touch listeners and onTouchEvent never run here, and returning
		// true keeps the gesture's events coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取高度
		int height = getHeight();
		// 获取宽
		int width = getWidth();
		// 平均高度
		int singleHeight = height / LETTERS.length;
		// Rows use integer division, and letters are two thirds of a row: height 540 gives 20 px
		// rows and 13.3 px text, with row i's baseline at 20 * (i + 1).
		float textSize = singleHeight * 2.0f / 3;

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(normalColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			if (i == selectedIndex) {
				paint.setColor(activeColor);
				paint.setFakeBoldText(true);
			}

			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// reset clears color, size and fake bold, which is why the loop sets them all again
			// each pass.
			paint.reset();// 重置画笔
		}
	}

	/**
	 * 向外公开的方法
	 */
	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置显示所选字母的控件对象
	 * 
	 */
	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}

}
