/*
 * Pull-to-refresh listener for the notice list. Refresh clears the notices, redraws the list and
 * loads from offset 0. Load-more loads from the current list size.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class NoticeListRefreshListener implements f {

	final MainActivity activity;
	NoticeListRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void a(PullToRefreshLayout pullToRefreshLayout) {
		if (activity.noticeAdapter != null) {
			if (activity.notices != null && !activity.notices.isEmpty()) {
				activity.notices.clear();
			}
			activity.noticeAdapter.notifyDataSetChanged();
		}

		activity.loadNotices(0);
	}

	// 加载
	@Override
	public void b(PullToRefreshLayout pullToRefreshLayout) {
		// 加载更多
		if (activity.notices != null) {
			// The current count is the next start offset: with 20 notices shown, loading more
			// starts at 20.
			activity.loadNotices(activity.notices.size());
		} else {
			activity.loadNotices(0);
		}
	}

}
