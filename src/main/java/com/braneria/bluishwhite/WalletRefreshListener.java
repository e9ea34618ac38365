/*
 * Implements the refresh interface f for the wallet coupon list. Method a drops the loaded coupons
 * and loads again from 0, while b loads more starting from the number of coupons already held;
 * each request's index then decides, in WalletHandler, whether the reply replaces or extends the
 * list.
 */
package com.braneria.bluishwhite;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class WalletRefreshListener implements f {

    final WalletActivity activity;

    WalletRefreshListener(WalletActivity act) {
        this.activity = act;
    }

    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout) {
        // Reload the first page list from server
        if (activity.couponAdapter != null) {
            if (activity.coupons != null && !activity.coupons.isEmpty()) {
                activity.coupons.clear();
            }
            // The adapter is notified only when one exists, even if the list was already empty;
            // the load at 0 runs either way.
            activity.couponAdapter.notifyDataSetChanged();
        }
        activity.loadCoupons(0);
    }

    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout) {
        // Load the next page from server
        if (activity.coupons != null) {
            // The current count is the load position, so 20 loaded coupons request from 20 onward;
            // a null list falls back to 0.
            activity.loadCoupons(activity.coupons.size());
        } else {
            activity.loadCoupons(0);
        }
    }
}
