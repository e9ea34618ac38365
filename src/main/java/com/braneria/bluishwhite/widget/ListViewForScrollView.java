/*
 * Measures the list with an AT_MOST height so large that the ListView lays out every row and
 * reports their full height, so a ScrollView around it scrolls the whole list instead of a clipped
 * window.
 */
package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, so it shows them all inside a ScrollView.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListViewForScrollView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so the size has to fit in the
		// remaining 30; shifting MAX_VALUE right by 2 gives the largest size that fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
