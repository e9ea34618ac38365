/*
 * Answers the two callbacks of the pull-to-refresh layout by fetching order pages through the
 * activity, with pageState as the paging cursor. Method a clears the list and restarts from page
 * 1, because reset leaves pageIndex at 0. Method b asks for the page after pageIndex while
 * pageIndex is below pageCount; otherwise it closes the load-more indicator directly.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class AchievementRefreshListener implements com.jingchen.pulltorefresh.f {

    final AchievementActivity activity;

    AchievementRefreshListener(AchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshLayout refreshLayout) {
        if (activity.orderListAdapter != null) {
            if (activity.dateOrders != null && !activity.dateOrders.isEmpty()) {
                activity.dateOrders.clear();
            }
            activity.orderListAdapter.notifyDataSetChanged();
        }
        activity.pageState.reset();
        activity.fetchOrders(activity.pageState.day, activity.pageState.pageIndex + 1);
    }

    @Override
    public void b(PullToRefreshLayout refreshLayout) {
        // With no rows loaded, b also starts over from page 1.
        if (activity.dateOrders.isEmpty()) {
            activity.pageState.reset();
        }

        if (activity.pageState.pageIndex < activity.pageState.pageCount) {
            activity.fetchOrders(activity.pageState.day, activity.pageState.pageIndex + 1);
        } else {
            activity.refreshView.loadMoreFinish(0);
        }
    }

}
