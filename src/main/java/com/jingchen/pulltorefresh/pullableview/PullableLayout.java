/*
 * A RelativeLayout that answers the pull-to-refresh questions by looking only at its first child.
 * Pulling in either direction is allowed when there is no first child, when that child is not a
 * ListView, or when the list is empty. Otherwise pulling depends on whether the list is scrolled
 * to its top or its bottom edge.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 可以下拉刷新的自定义布局
 */
public class PullableLayout extends RelativeLayout implements Pullable {
	public PullableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableLayout(Context context) {
		super(context);
	}

	@Override
	public boolean canPullDown() {
		//用来判断ListView是否可以进行下拉操作，如果第一个可见的Item不是第一个Item时，不进行下拉操作
		View child = getChildAt(0);
		if (child != null) {
			if (ListView.class.isInstance(child)) {
				ListView list = (ListView)child;
				if(list.getCount() == 0){
					// 没有item的时候也可以下拉刷新
					return true;
				} else if (list.getFirstVisiblePosition() == 0
						&& (list.getChildAt(0) == null || list.getChildAt(0).getTop() >= 0)) {
					// 滑到ListView的顶部了
					return true;
				} else{
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean canPullUp() {
		//用来判断ListView是否可以进行上拉操作，如果最后的Item不是最后一个Item或者最后一个Item不是全部可见时，不进行上拉操作
		View child = getChildAt(0);
		if (child != null) {
			if (ListView.class.isInstance(child)) {
				ListView list = (ListView)child;
				if(list.getCount() == 0){
					// 没有item的时候也可以上拉加载
					return true;
				} else {
					// The last row's child index is last minus first visible. For example, with
					// first 3, last 9 and count 10, child 6 is checked, and its bottom must be
					// within the measured height.
					if (list.getLastVisiblePosition() == (list.getCount() - 1)
							&& list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition()) != null
							&& list.getChildAt(list.getLastVisiblePosition()-list.getFirstVisiblePosition()).getBottom() <= list.getMeasuredHeight()) {
						// 滑到底部了
						return true;
					} else{
						return false;
					}
				}
			}
		}
		// An absent first child or one that is not a ListView never blocks pulling up.
		return true;
	}


}
