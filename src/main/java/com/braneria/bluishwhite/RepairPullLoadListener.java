/*
 * A pull-to-refresh listener for MyRepairActivity. Its a method requests the selected tab's page
 * again without clearing its items first, and its b method does nothing.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RepairPullLoadListener implements com.jingchen.pulltorefresh.f {

    final MyRepairActivity activity;

    RepairPullLoadListener(MyRepairActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout)
    {
        int tabIndex = activity.getSelectedTab();
        activity.refreshPage(tabIndex);
    }

    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout)
    {
    }
}
