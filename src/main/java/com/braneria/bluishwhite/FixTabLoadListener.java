/*
 * Pull-to-refresh listener whose refresh reloads the selected repair tab without clearing its
 * items first; its load-more callback does nothing.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class FixTabLoadListener implements f {

	final MainActivity activity;
	FixTabLoadListener(MainActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void a(PullToRefreshLayout pullToRefreshLayout) {
		int tabIndex = activity.getSelectedRepairTab();
		activity.loadRepairItems(tabIndex);
	}

	// 加载
	@Override
	public void b(PullToRefreshLayout pullToRefreshLayout) {
	}

}
