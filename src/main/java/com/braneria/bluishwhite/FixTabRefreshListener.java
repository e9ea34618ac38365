/*
 * Pull-to-refresh listener for the repair tabs. Refresh empties the selected tab's list, redraws
 * the list and reloads it. Load-more reloads and clears data only when the list is already empty.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class FixTabRefreshListener implements f {

	final MainActivity activity;
	FixTabRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void a(PullToRefreshLayout pullToRefreshLayout) {
		int tabIndex = activity.getSelectedRepairTab();

		// The list is cleared and the adapter notified before reloading, so old rows are not shown
		// while the request runs; without an adapter only clearData runs.
		if (activity.repairAdapter != null) {
			if (activity.repairTabStates[tabIndex].fixItems != null && !activity.repairTabStates[tabIndex].fixItems.isEmpty()) {
				activity.repairTabStates[tabIndex].fixItems.clear();
			}
			activity.repairAdapter.notifyDataSetChanged();
		}

		activity.repairTabStates[tabIndex].clearData();
		activity.loadRepairItems(tabIndex);
	}

	// 加载
	@Override
	public void b(PullToRefreshLayout pullToRefreshLayout) {
		int tabIndex = activity.getSelectedRepairTab();
		// 加载更多
		if (activity.repairTabStates[tabIndex].fixItems.isEmpty()) {
			activity.repairTabStates[tabIndex].clearData();
		}
		activity.loadRepairItems(tabIndex);
	}

}
