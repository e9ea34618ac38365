package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.braneria.bluishwhite.Styleable;

public class TagCloudAttributes {

	public TagCloudAttributes(Context context, AttributeSet attrs) {

		// Indices 0–3 are positions within Styleable.TagCloudLayout. Missing spacings default to 5
		// px vertical and 10 px horizontal.
		TypedArray array = context.obtainStyledAttributes(attrs, Styleable.TagCloudLayout);
		try {

			verticalSpacing = array.getDimensionPixelSize(0, 5);
			horizontalSpacing = array.getDimensionPixelSize(1, 10);
			maxLines = array.getInteger(3, 3);
			wrapEnabled = array.getBoolean(2, false);

		} finally {
			// Recycling in finally returns the array even if a read throws.
			array.recycle();
		}

	}

	private int verticalSpacing;
	private int horizontalSpacing;
	private int maxLines;
	private boolean wrapEnabled;

	public int getVerticalSpacing() {
		return verticalSpacing;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

}
