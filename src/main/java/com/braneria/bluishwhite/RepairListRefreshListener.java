/*
 * Implements the refresh interface f for the repair list. Method a drops the loaded repairs and
 * loads again from 0, while b loads more starting from the number of repairs already held.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class RepairListRefreshListener implements f {

    final RepairListActivity activity;

    RepairListRefreshListener(RepairListActivity act) {
        this.activity = act;
    }

    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout) {
        // Reload the first page list from server
        if (activity.adapter != null) {
            if (activity.repairs != null && !activity.repairs.isEmpty()) {
                activity.repairs.clear();
            }
            // The adapter is notified only when one exists, even if the list was already empty;
            // the load at 0 runs either way.
            activity.adapter.notifyDataSetChanged();
        }
        activity.loadRepairs(0);
    }

    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout) {
        // Load the next page from server
        if (activity.repairs != null) {
            // The current count is the load position, so 20 loaded repairs request from 20 onward;
            // a null list falls back to 0.
            activity.loadRepairs(activity.repairs.size());
        } else {
            activity.loadRepairs(0);
        }
    }
}
