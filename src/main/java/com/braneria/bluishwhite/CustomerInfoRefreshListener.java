/*
 * Listener for CustomerInfoActivity's PullToRefreshLayout. Method a ends the refresh indicator at
 * once by passing 0, clears the shown customer info and reloads it when customerTel is set. Method
 * b ends load-more at once, also passing 0.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class CustomerInfoRefreshListener implements f {

    final CustomerInfoActivity activity;

    CustomerInfoRefreshListener(CustomerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout) {
        // The indicator closes before the reload starts, so it never waits for the request's
        // result.
        activity.refreshLayout.refreshFinish(0);
        // clear cached data
        activity.showCustomerInfo(null);
        if (!TextUtils.isEmpty(activity.customerTel)) {
            activity.loadCustomerInfo(activity.customerTel);
        }
    }

    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout) {
        activity.refreshLayout.loadMoreFinish(0);
    }
}
