/*
 * Reads the TagCloudLayout styleable attributes once, in the constructor, and exposes the vertical
 * and horizontal tag spacings in pixels.
 */
package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.braneria.bluishwhite.R;

public class TagCloudAttributes {

	public TagCloudAttributes(Context context, AttributeSet attrs) {

		// Missing spacings default to 5 px vertical and 10 px horizontal.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
		try {

			verticalSpacing = array.getDimensionPixelSize(R.styleable.TagCloudLayout_tagVerticalSpacing, 5);
			horizontalSpacing = array.getDimensionPixelSize(R.styleable.TagCloudLayout_tagHorizontalSpacing, 10);
			// Without these attributes, maxLines is 3 and wrapping is off; neither has a getter.
			maxLines = array.getInteger(R.styleable.TagCloudLayout_tagMaxLines, 3);
			wrapEnabled = array.getBoolean(R.styleable.TagCloudLayout_tagWrapEnabled, false);

		} finally {
			// recycle runs in finally, so the TypedArray is returned even if a read throws, and it
			// must not be used after this.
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
