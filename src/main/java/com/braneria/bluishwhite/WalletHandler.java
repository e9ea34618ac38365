/*
 * Applies coupon load results on the wallet screen. Messages come from WalletCouponCallback as
 * codes 1001 to 1004, after the activity's handleProgressMessage has had the chance to claim them.
 * Each code updates the coupon list and adapter, ends the layout's refresh or load-more, or shows
 * or hides the empty view.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.braneria.bluishwhite.data.bean.BeanCoupon;

class WalletHandler extends Handler {

    final WalletActivity activity;

    WalletHandler(WalletActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }

        switch (msg.what) {
            // A page of list data loaded
            case 1001:
                if (msg.obj != null) {
                    // The unchecked cast relies on the sender placing an ArrayList of BeanCoupon
                    // in obj; a null obj or an empty list leaves the list and layout untouched.
                    ArrayList<BeanCoupon> couponList = (ArrayList<BeanCoupon>) msg.obj;
                    if (!couponList.isEmpty()) {
                        int pageIndex = msg.arg1;
                        // arg1 0 means a refresh, so old coupons are replaced; arg1 20 keeps the
                        // first 20 and appends the new page after them.
                        if (pageIndex == 0) {
                            activity.coupons.clear();
                        }
                        activity.coupons.addAll(couponList);
                        activity.couponAdapter.notifyDataSetChanged();

                        // Update the page state here
                        if (pageIndex == 0) {
                            activity.refreshLayout.refreshFinish(0);
                        }
                        else {
                            activity.refreshLayout.loadMoreFinish(0);
                        }
                        activity.emptyView.setVisibility(View.GONE);
                    }
                }
                break;

            // The list data are empty
            case 1002:
                // Both finish calls are made, so whichever gesture is active is ended before the
                // empty view is shown.
                activity.refreshLayout.refreshFinish(0);
                activity.refreshLayout.loadMoreFinish(0);
                activity.emptyView.setVisibility(View.VISIBLE);
                break;

            // All the data are loaded
            case 1003:
                // The list is kept as it is; only the load-more gesture is ended.
                activity.refreshLayout.loadMoreFinish(0);
                break;

            // Loading data is failed
            case 1004:
                // Failure passes 1 where the other cases pass 0, and it ends both gestures without
                // changing the list or the empty view.
                activity.refreshLayout.refreshFinish(1);
                activity.refreshLayout.loadMoreFinish(1);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
