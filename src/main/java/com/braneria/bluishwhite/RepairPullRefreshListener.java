/*
 * A pull-to-refresh listener for MyRepairActivity that reloads the selected tab. a empties the
 * tab's items and updates the adapter before it requests the page. b clears the tab's items only
 * when the list is already empty, so loaded items are kept, and then requests the page.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RepairPullRefreshListener implements com.jingchen.pulltorefresh.f {

    final MyRepairActivity activity;

    RepairPullRefreshListener(MyRepairActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout)
    {
        int tabIndex = activity.getSelectedTab();
        if(activity.adapter != null)
        {
            if(activity.pages[tabIndex].items != null && !activity.pages[tabIndex].items.isEmpty())
                activity.pages[tabIndex].items.clear();
            // The adapter is notified at once, so the list shows as empty while the reload runs.
            activity.adapter.notifyDataSetChanged();
        }
        activity.pages[tabIndex].clearItems();
        activity.refreshPage(tabIndex);
    }

    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout)
    {
        int tabIndex = activity.getSelectedTab();
        if(activity.pages[tabIndex].items.isEmpty())
            activity.pages[tabIndex].clearItems();
        activity.refreshPage(tabIndex);
    }
}
