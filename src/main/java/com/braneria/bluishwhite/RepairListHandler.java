/*
 * Applies list load results to RepairListActivity, after handleProgressMessage has seen each
 * message. 1001 carries a page of repairs in obj, with arg1 0 for a refresh, which replaces the
 * list, and any other arg1 for load-more, which appends; 1002 ends both pulls and shows the empty
 * text, and 1003 ends load-more.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class RepairListHandler extends Handler {
    final RepairListActivity activity;

    RepairListHandler(RepairListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        Object data;
        switch (msg.what) {
            // 1004 ends the refresh or the load-more with 1.
            case 1004:
                activity.refreshLayout.refreshFinish(1);
                activity.refreshLayout.loadMoreFinish(1);
                break;
            case 1001:
                data = msg.obj;
                // A null or empty page in 1001 changes nothing and finishes neither the refresh
                // nor the load-more.
                if (data != null) {
                    ArrayList repairs = (ArrayList) data;
                    if (!repairs.isEmpty()) {
                        // For example arg1 0 with 5 items leaves exactly those 5; arg1 1 with 5
                        // items after 10 gives 15.
                        if (msg.arg1 == 0) {
                            // 如果是刷新动作，则先清除缓存的数据
                            activity.repairs.clear();
                        }
                        activity.repairs.addAll(repairs);
                        activity.adapter.notifyDataSetChanged();
                        if (msg.arg1 == 0) {
                            activity.refreshLayout.refreshFinish(0);
                        } else {
                            activity.refreshLayout.loadMoreFinish(0);
                        }
                        activity.emptyText.setVisibility(View.GONE);
                    }
                }
                break;
            case 1002:
                activity.refreshLayout.refreshFinish(0);
                activity.refreshLayout.loadMoreFinish(0);
                activity.emptyText.setVisibility(View.VISIBLE);
                break;
            case 1003:
                activity.refreshLayout.loadMoreFinish(0);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
