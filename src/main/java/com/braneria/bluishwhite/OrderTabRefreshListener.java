/*
 * Refresh empties the selected order tab's list, tells the adapter and reloads. Load-more reloads
 * as well and clears the tab's data only when its list is already empty.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

/**
 * 工单Tab页面刷新事件监听器
 */
class OrderTabRefreshListener implements f {

	final MainActivity activity;
	OrderTabRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void a(PullToRefreshLayout pullToRefreshLayout) {
		int tabIndex = activity.getSelectedOrderTab();
		
		// Clearing and notifying before the reload keeps the list from showing old orders while
		// the request runs; with no adapter, only clearData empties the list.
		if (activity.orderAdapter != null) {
			if (activity.orderTabStates[tabIndex].orders != null && !activity.orderTabStates[tabIndex].orders.isEmpty()) {
				activity.orderTabStates[tabIndex].orders.clear();
			}
			activity.orderAdapter.notifyDataSetChanged();
		}

		activity.orderTabStates[tabIndex].clearData();
		activity.loadOrderList(tabIndex);
	}

	// 加载
	@Override
	public void b(PullToRefreshLayout pullToRefreshLayout) {
		int tabIndex = activity.getSelectedOrderTab();
		// 加载更多
		if (activity.orderTabStates[tabIndex].orders.isEmpty()) {
			activity.orderTabStates[tabIndex].clearData();
		}
		activity.loadOrderList(tabIndex);
	}

}
