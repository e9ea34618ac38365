package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A simple {@link GridView} that allows you to display a grid with arbitrarily
 * many rows. <br />
 * <br />
 * This is different from the original GridView implementation which only
 * displays N rows of elements then it starts to scroll.<br />
 * <br />
 * Note that it currently supports only vertical scrollbar and only works in
 * {@code wrap_content} vertical scroll direction.
 * 
 */
public class GridView4ScrollView extends GridView {

	/**
	 * When set to false, the view measures like a normal GridView.
	 */
	public boolean expandToFit = true;

	public GridView4ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridView4ScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridView4ScrollView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expandToFit) {
			// The top two bits of a measure spec hold the mode, so the size is shifted down to
			// fit. A huge AT_MOST height lets every row be measured, so the enclosing scroll
			// container does the scrolling.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
