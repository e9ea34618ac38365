package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RepairPullLoadListener implements com.jingchen.pulltorefresh.f {

    final MyRepairActivity activity;

    RepairPullLoadListener(MyRepairActivity myrepairactivity)
    {
        super();
        activity = myrepairactivity;
    }

    @Override
    public void a(PullToRefreshLayout pulltorefreshlayout)
    {
        int i = activity.getSelectedTab();
        activity.refreshPage(i);
    }

    @Override
    public void b(PullToRefreshLayout pulltorefreshlayout)
    {
    }
}
