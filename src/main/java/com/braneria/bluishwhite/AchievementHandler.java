/*
 * Applies the message codes posted by the order and ranking callbacks to the activity's list, its
 * adapter and the pull-to-refresh view. Messages claimed by the activity's handleProgressMessage
 * are consumed before the switch. Codes 1004 to 1007 drive paging of dateOrders and close the
 * refresh or load-more indicator, passing 0 for 1004 to 1006 and 1 for 1007. Code 1011 shows a
 * ranking.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braneria.bluishwhite.data.JsonOrderRanking;

import java.util.ArrayList;

class AchievementHandler extends Handler {

    final AchievementActivity activity;

    AchievementHandler(AchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (activity.handleProgressMessage(msg)) {
            return;
        }

        switch (msg.what) {
        case 1004:
            if (msg.obj != null) {
                ArrayList dates = (ArrayList) msg.obj;
                if (!dates.isEmpty()) {
                    final int pgIndex = msg.arg1;
                    // Page 1 replaces the list and later pages append. Example: arg1 of 2 appends
                    // to the rows of page 1 and sets pageIndex to 2, so the next load-more asks
                    // for page 3.
                    if (pgIndex == 1) {
                        activity.dateOrders.clear();
                    }
                    // pageIndex changes only when data arrives, so a failed or empty fetch leaves
                    // it at the last loaded page.
                    activity.pageState.pageIndex = pgIndex;
                    activity.dateOrders.addAll(dates);
                    activity.orderListAdapter.notifyDataSetChanged();

                    if (pgIndex == 1) {
                        // A pull-up on an empty list also asks for page 1.
                        activity.refreshView.refreshFinish(0);
                        activity.refreshView.loadMoreFinish(0);
                    } else {
                        activity.refreshView.loadMoreFinish(0);
                    }
                }
            }
            break;
        case 1005:
            activity.refreshView.refreshFinish(0);
            activity.refreshView.loadMoreFinish(0);
            break;
        case 1006:
            activity.refreshView.loadMoreFinish(0);
            break;
        case 1007:
            // A failure ends whichever of the refresh and the load-more is running.
            activity.refreshView.refreshFinish(1);
            activity.refreshView.loadMoreFinish(1);
            break;
        case 1011: {
            JsonOrderRanking orderRanking = (JsonOrderRanking) msg.obj;
            if (orderRanking != null) {
                // Shown for rankingMonth, which AchievementQueryCallback sets just before posting
                // 1011.
                activity.showRanking(orderRanking, activity.rankingMonth);
                activity.orderRanking = orderRanking;
            }
            // Runs even when msg.obj is null.
            if (activity.orderListLayout.getVisibility() == View.VISIBLE
                    && activity.refreshView.getVisibility() == View.VISIBLE) {
                activity.showRefreshView(false);
            }
        }
            break;
        default:
            break;
        }
    }

}
