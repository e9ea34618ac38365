/*
 * Pull-to-refresh listener for RepairDetailActivity: a calls showRepairDetail(null) and then
 * loadRepairDetail(true), and b does nothing.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RefreshListener implements com.jingchen.pulltorefresh.f {
    final RepairDetailActivity activity;

    RefreshListener(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout) {
        activity.showRepairDetail(null);
        activity.loadRepairDetail(true);
    }

    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout) {
        // do nothing
    }
}
