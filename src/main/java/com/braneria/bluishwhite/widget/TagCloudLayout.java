/*
 * Flow layout that places adapter-made tag views left to right and wraps to a new row when the
 * next tag would pass the right padding. onMeasure and onLayout run the same row-breaking walk
 * with the spacings from TagCloudAttributes: the first sums row heights, the second positions
 * children. A TagDataObserver rebuilds all children on each adapter change, and each child gets a
 * TagItemClickListener carrying its index.
 */
package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签形式的布局控件
 * 
 */
public class TagCloudLayout extends ViewGroup {

	private int verticalSpacing;
	private int horizontalSpacing;
	private BaseAdapter adapter;
	private TagDataObserver dataObserver;

	/**
	 * Package-visible so TagItemClickListener reads it at click time; a listener set after
	 * population still receives clicks.
	 */
	OnTagClickListener itemClickListener;

	public TagCloudLayout(final Context context) {
		super(context);
		readAttributes(context, null, 0);
	}

	public TagCloudLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public TagCloudLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	/**
	 * Populates the tag cloud with the views created by the adapter.
	 */
	@SuppressWarnings("boxing")
	final void populateViews() {
		// A missing adapter leaves the current children as they are; an empty one clears them.
		if (adapter == null) {
			return;
		}
		// Every child is rebuilt with no convertView, so earlier views and their state are
		// discarded.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final View tagView = adapter.getView(i, null, null);
			// Replaces any click listener the adapter set on the view's root.
			tagView.setOnClickListener(new TagItemClickListener(this, i));
			addView(tagView);
		}
	}

	/**
	 * 读取标签间距属性
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	private void readAttributes(final Context context, final AttributeSet attrs, final int defStyle) {

		TagCloudAttributes attributes = new TagCloudAttributes(context, attrs);
		verticalSpacing = attributes.getVerticalSpacing();
		horizontalSpacing = attributes.getHorizontalSpacing();

	}

	/**
	 * Children get plain ViewGroup.LayoutParams, so XML children carry only width and height.
	 */
	@Override
	public LayoutParams generateLayoutParams(final AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int width = r - l;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		final int childCount = getChildCount();
		int maxHeight = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			final int childw = child.getMeasuredWidth();
			final int childh = child.getMeasuredHeight();

			// A child wraps only when it, plus right padding, would pass the width. A child wider
			// than the row is still placed at the row start. The next row starts below the finished
			// row's tallest child.
			if (xpos + childw + getPaddingRight() > width) {
				xpos = getPaddingLeft();
				ypos += maxHeight + verticalSpacing;
				maxHeight = childh;
			}
			maxHeight = Math.max(childh, maxHeight);

			child.layout(xpos, ypos, xpos + childw, ypos + childh);
			// Spacing follows every child, but the wrap test does not count the current child's
			// trailing spacing, so a tag may end right at the padding.
			xpos += childw + horizontalSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// resolveSize with 0 returns the spec size only for EXACTLY; AT_MOST and UNSPECIFIED give
		// 0, so the layout needs an exact width.
		final int sizeWidth = resolveSize(0, widthMeasureSpec);

		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();

		int xPos = paddingLeft;
		int yPos = paddingTop;

		int rowMaxHeight = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			final LayoutParams lp = child.getLayoutParams();
			final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, lp.height);
			final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, lp.width);
			child.measure(childWidthSpec, childHeightSpec);

			final int childHeight = child.getMeasuredHeight();
			final int childWidth = child.getMeasuredWidth();

			// Same test as onLayout, so the rows match. Example: width 300, padding 10 and spacing
			// 10 with 120 px tags put the first two at x 10 and 140. The third gives 270 + 120 +
			// 10 = 400 > 300 and wraps.
			if (xPos + childWidth + paddingRight > sizeWidth) {
				yPos += verticalSpacing + rowMaxHeight;
				rowMaxHeight = childHeight;
				xPos = paddingLeft;
			}
			rowMaxHeight = Math.max(childHeight, rowMaxHeight);
			xPos += childWidth + horizontalSpacing;
		}
		// With no children this is just the top and bottom padding.
		final int totalHeight = yPos + rowMaxHeight + paddingBottom + 0;

		setMeasuredDimension(sizeWidth, resolveSize(totalHeight, heightMeasureSpec));
	}

	/**
	 * Once an adapter is bound, later calls change nothing.
	 */
	public void setAdapter(BaseAdapter adapter) {

		if (this.adapter == null) {
			this.adapter = adapter;

			if (dataObserver == null) {
				dataObserver = new TagDataObserver(this);
				this.adapter.registerDataSetObserver(dataObserver);
			}

			populateViews();
		}

	}

	public void setItemClickListener(OnTagClickListener itemClickListener) {

		this.itemClickListener = itemClickListener;
	}

}
