/*
 * Draws the view's text itself at a horizontal offset that grows by 2 px per scrolling frame. When
 * it stops, it posts a delayed message to the Handler given to configure, so the caller can go on.
 * configure must run first: it copies and measures the text and sets the paint, offsets and
 * baseline that onDraw reads. startScroll, startDelayedScroll (through ScrollDelayTask) and
 * stopScroll only set the scrolling flag and redraw. SavedState keeps the offset and flag.
 */
package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.braneria.bluishwhite.R;

/**
 * 可以自动滚动的textView
 * 
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {

	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	private Handler handler;// handler
	private int messageId;

	private float textWidth = 0;// 文本的宽度
	private float containerWidth = 0;// 控件的宽度
	private float scrollOffset = 0;// 横向滚动的偏移量
	private float textBaseline = 0;// 文本的垂直坐标
	private float startOffset = 0;// 开始位置的偏移量
	private float endOffset = 0;// 结束位置的偏移量

	public boolean scrolling = false;// 是否正在进行滚动

	private Paint paint = null;
	private String text = "";

	public AutoScrollTextView(Context context) {
		super(context);

		bindClickListener();
	}

	private void bindClickListener() {
		// Registering itself makes the view clickable, and onClick does nothing, so taps are taken
		// without effect.
		setOnClickListener(this);
	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	/**
	 * 设置这个控件的一些参数
	 * 
	 * @param handler
	 *            消息handler，为了在滚动结束后执行下一个程序
	 * @param messageId
	 *            消息的缓存id
	 * @param width
	 *            控制控件的最大宽度
	 */
	public void configure(Handler handler, int messageId, int width) {
		this.handler = handler;
		this.messageId = messageId;

		// paint and text are set only in this method and onDraw draws with them, so configure must
		// run before the view first draws.
		paint = getPaint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(getResources().getDimension(R.dimen.text_size_small));

		containerWidth = width;

		// 测量文本的宽度
		this.text = getText().toString();
		// The text is a copy, so a later setText is neither drawn nor measured until configure
		// runs again.
		this.textWidth = paint.measureText(text);

		// 初始化滚动偏移量
		this.scrollOffset = textWidth;

		// 初始化滚动视图的参数
		startOffset = containerWidth + textWidth;
		endOffset = containerWidth + textWidth * 2;

		// 文本的垂直坐标
		textBaseline = getTextSize() + getPaddingTop();

		// 设置起始滚动位置
		scrollOffset = startOffset;
	}

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		scrolling = false;
		invalidate();
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public void startDelayedScroll() {
		new ScrollDelayTask(this, this, 2500).execute("");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 绘制当前的文本，x轴开始坐标为当前偏移量
		float startPoint = startOffset - scrollOffset;
		// Right after configure, scrollOffset equals startOffset, so the text starts at x = 0 and
		// moves left as the offset grows.
		canvas.drawText(text, startPoint, textBaseline, paint);

		if (scrolling) {
			// 滚动偏移量增加
			scrollOffset += 2;

			// Long text scrolls until its end meets the right edge. Example: textWidth 300 and
			// containerWidth 200 start the offset at 500. After 51 frames it passes 600 and is
			// clamped to 600, so startPoint is -100 and the text ends at x = 200.
			if (textWidth > containerWidth) {
				// 偏移量重置
				if (scrollOffset > textWidth * 2) {
					// Until configure resets it, this clamped offset makes a later startScroll
					// stop on its first frame and post the message again.
					scrollOffset = textWidth * 2;
					scrolling = false;

					invalidate();

					if (handler != null) {
						// Removing any pending message with this id keeps just one queued.
						handler.removeMessages(messageId);
						handler.sendEmptyMessageDelayed(messageId, 2500);// 2.5秒后才允许可以继续滚动下一个
					}
				} else {
					// 重绘
					invalidate();
				}
			} else {
				// Text that fits never moves: startPoint is 0 on the first scrolling frame after
				// configure, so the offset resets and the message is posted on that frame.
				if (startPoint <= 0) {
					scrollOffset = startOffset;
					scrolling = false;

					invalidate();

					if (handler != null) {
						handler.removeMessages(messageId);
						handler.sendEmptyMessageDelayed(messageId, 2500);// 2.5秒后才允许可以继续滚动下一个
					}
				} else {
					// 重绘
					invalidate();
				}
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// A later configure call overwrites the restored offset with startOffset.
		if (state instanceof SavedState) {
			SavedState savedState = (SavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			this.scrollOffset = savedState.scrollOffset;
			this.scrolling = savedState.scrolling;
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		SavedState savedState = new SavedState(parcelable);
		savedState.scrollOffset = this.scrollOffset;
		savedState.scrolling = this.scrolling;
		return savedState;
	}

	public static class SavedState extends BaseSavedState {

		public boolean scrolling = false;
		public float scrollOffset = 0;

		/**
		 * Reads in the same order writeToParcel writes: the one-element boolean array, then the
		 * float.
		 */
		private SavedState(Parcel in) {
			super(in);

			boolean[] val = new boolean[1];
			in.readBooleanArray(val);
			this.scrolling = val[0];

			this.scrollOffset = in.readFloat();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel destination, int flags) {
			super.writeToParcel(destination, flags);

			destination.writeBooleanArray(new boolean[] { this.scrolling });

			destination.writeFloat(this.scrollOffset);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

}
