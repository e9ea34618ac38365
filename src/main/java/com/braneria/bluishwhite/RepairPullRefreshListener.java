package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RepairPullRefreshListener implements com.jingchen.pulltorefresh.f {

    final MyRepairActivity activity;

    RepairPullRefreshListener(MyRepairActivity myrepairactivity)
    {
        super();
        activity = myrepairactivity;
    }

    @Override
    public void a(PullToRefreshLayout pulltorefreshlayout)
    {
        // Before reloading, the selected tab is cleared and the adapter told, so the old rows
        // disappear at once.
        int i = activity.getSelectedTab();
        if(activity.adapter != null)
        {
            if(activity.pages[i].items != null && !activity.pages[i].items.isEmpty())
                activity.pages[i].items.clear();
            activity.adapter.notifyDataSetChanged();
        }
        // This clear still runs when the adapter is null.
        activity.pages[i].clearItems();
        activity.refreshPage(i);
    }

    @Override
    public void b(PullToRefreshLayout pulltorefreshlayout)
    {
        int i = activity.getSelectedTab();
        if(activity.pages[i].items.isEmpty())
            activity.pages[i].clearItems();
        activity.refreshPage(i);
    }
}
