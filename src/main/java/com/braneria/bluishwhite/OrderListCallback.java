/*
 * Turns one page of an order tab's list into a main-handler message. A non-empty page goes out as
 * 1004 with the tab and load mode, after its btMac is stored on the activity. An accepted but
 * empty page posts 1005 on a fresh load or 1006 on a load-more. An empty body, refused result,
 * unreadable JSON or network failure all post 1007, which the handler treats as a failed refresh
 * and load-more.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonOrder;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class OrderListCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;
    private final int tabIndex;
    /**
     * 0 requests a fresh page that replaces the tab's orders; any other value appends.
     */
    private final int loadMode;

    OrderListCallback(MainActivity activity, String tag, int tabIndex, int loadMode) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.tabIndex = tabIndex;
        this.loadMode = loadMode;
    }

    @Override
    public void onTextSuccess(String t) {
        super.onTextSuccess(t);
        if (!TextUtils.isEmpty(t)) {
            JsonOrder result = null;
            try {
                result = new Gson().fromJson(t, JsonOrder.class);
            } catch (JsonParseException e) {
                // The toast is shown here directly, then 1007 ends whichever refresh or load-more
                // is pending.
                activity.showToastResource(R.string.err_network_data);
                activity.mainHandler.sendEmptyMessage(1007);
                return;
            }

            if (ResultUtils.isResultOk(result)) {
                if (result.getOrderList() == null || result.getOrderList().isEmpty()) {
                    if (loadMode == 0) {
                        // arg2 is the tab selected when the reply arrives; the handler shows the
                        // empty view only if it still equals tabIndex.
                        Message msg = activity.mainHandler.obtainMessage(1005, tabIndex, activity.getSelectedOrderTab());
                        activity.mainHandler.sendMessage(msg);
                    } else {
                        activity.mainHandler.sendEmptyMessage(1006);
                    }
                } else {
                    // bleMac is only updated when the page contains orders.
                    activity.bleMac = result.btMac;
                    Message msg = activity.mainHandler.obtainMessage(1004, tabIndex, loadMode, result.getOrderList());
                    activity.mainHandler.sendMessage(msg);
                }
            } else {
                activity.mainHandler.sendEmptyMessage(1007);
            }
        } else {
            activity.mainHandler.sendEmptyMessage(1007);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.mainHandler.sendEmptyMessage(1007);
        Logger.logTagged(activity.getTelephone(), content, tag);
    }
}
