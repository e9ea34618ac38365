/*
 * Connects the pull-to-refresh layout to RepairActivity. Method a clears the loaded repairs,
 * refreshes the adapter and loads from offset 0. Method b loads from the current list size, or
 * from 0 when the list is null.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class RepairRefreshListener implements f {
	final RepairActivity activity;
	
	RepairRefreshListener(RepairActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshLayout pullToRefreshLayout) {
		/*
		 * 初始化加载操作，更新数据列表并重新请求
		 */
		if (activity.adapter != null) {
			if (activity.repairs != null && !activity.repairs.isEmpty()) {
				activity.repairs.clear();
			}
			// The adapter is notified before reloading, so the emptied list is shown while the
			// request runs.
			activity.adapter.notifyDataSetChanged();
		}
		activity.loadRepairs(0);
	}
	
	@Override
	public void b(PullToRefreshLayout pullToRefreshLayout) {
		/*
		 * 加载更多操作，在已有数据列表基础上加载更多项
		 */
		if (activity.repairs != null) {
			// The list size is the offset, so with 20 rows loaded the next request passes 20.
			activity.loadRepairs(activity.repairs.size());
		}
		else {
			activity.loadRepairs(0);
		}
	}
}
