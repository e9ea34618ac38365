/*
 * Turns list-load and action results into list, refresh-layout and empty-view updates for
 * MyRepairActivity. Messages 1001 to 1004 come from list loads and update one per-tab page,
 * refreshLayout and emptyRefreshLayout. Messages 1011 and 1012 hand off to reloadAfterCancel and
 * reloadAfterReopen. Messages that the progress handling consumes never reach the switch, and
 * unknown codes are dropped.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

import com.braneria.bluishwhite.ui.ViewHelper;

import java.util.ArrayList;

/**
 * Handles list results and refresh outcomes for MyRepairActivity. Each message is first offered to
 * the activity's progress handling.
 */
class MyRepairHandler extends Handler
{

    final MyRepairActivity activity;

    MyRepairHandler(MyRepairActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(activity.handleProgressMessage(message))
            return;
        switch(message.what)
        {
        default:
            return;

        // In a 1001 message, arg1 is the tab index, arg2 the request offset and obj the fetched
        // items.
        case 1001:
            if(message.obj != null)
            {
                // Raw ArrayList, so nothing checks the element type; obj must hold items of the
                // tab's list type.
                ArrayList items = (ArrayList)message.obj;
                if(!items.isEmpty())
                {
                    int tabIndex = message.arg1;
                    int offset = message.arg2;
                    // arg2 == 0: the list was loaded from its start
                    if(offset == 0)
                        activity.pages[tabIndex].items.clear();
                    // For example, a first page (offset 0) of 10 items leaves exactly 10, while a
                    // later page of 10 grows the tab's list by 10.
                    activity.pages[tabIndex].items.addAll(items);
                    // Only the visible tab's adapter is notified. Other tabs just keep the data
                    // until they are shown.
                    if(tabIndex == activity.getSelectedTab())
                        activity.adapter.notifyDataSetChanged();
                    // The offset also decides which gesture ends: 0 finishes a pull-to-refresh,
                    // anything else finishes a load-more.
                    if(offset == 0)
                        activity.refreshLayout.refreshFinish(0);
                    else
                        activity.refreshLayout.loadMoreFinish(0);
                }
            }
            // The empty view is hidden even when obj is null or empty.
            ViewHelper.setViewVisible(activity, R.id.my_repair_refresh_empty_view, false);
            // Every list case ends the empty layout's refresh with 0, so its spinner never stays
            // running.
            activity.emptyRefreshLayout.refreshFinish(0);
            return;

        case 1002:
            // An empty first load still finishes the refresh with 0 before the empty view is
            // shown.
            activity.refreshLayout.refreshFinish(0);
            // 1002 is the only case that shows the empty view.
            ViewHelper.setViewVisible(activity, R.id.my_repair_refresh_empty_view, true);
            activity.emptyRefreshLayout.refreshFinish(0);
            return;

        case 1003:
            activity.refreshLayout.loadMoreFinish(0);
            ViewHelper.setViewVisible(activity, R.id.my_repair_refresh_empty_view, false);
            activity.emptyRefreshLayout.refreshFinish(0);
            return;

        case 1004:
            // Both gestures are finished with 1 here, unlike the 0 passed in every other case.
            activity.refreshLayout.refreshFinish(1);
            activity.refreshLayout.loadMoreFinish(1);
            ViewHelper.setViewVisible(activity, R.id.my_repair_refresh_empty_view, false);
            activity.emptyRefreshLayout.refreshFinish(0);
            return;

        case 1011:
            activity.reloadAfterCancel();
            return;

        case 1012:
            activity.reloadAfterReopen();
            return;
        }
    }
}
