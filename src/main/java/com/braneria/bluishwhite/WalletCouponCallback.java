/*
 * Turns a coupon page reply into messages for the wallet's couponHandler and never touches the
 * list itself. A non-empty coupon list is sent as 1001 with the request's page index in arg1. An
 * empty list becomes 1002 when the page index is 0 and 1003 otherwise. A non-OK result, malformed
 * JSON or a transport failure becomes 1004, and transport failures are also logged with the user's
 * telephone, the content and the request tag.
 */
package com.braneria.bluishwhite;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonCouponList;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class WalletCouponCallback extends TextResponseCallback {

    final WalletActivity activity;

    private final String requestTag;
    /**
     * Value the request was made with; WalletRefreshListener passes 0 for a refresh and the
     * current coupon count for load-more, so 0 marks a refresh.
     */
    private final int pageIndex;

    WalletCouponCallback(WalletActivity act, String reqTag, int index) {
        this.activity = act;
        this.requestTag = reqTag;
        this.pageIndex = index;
    }

    @Override
    public void onTextSuccess(String text) {
        super.onTextSuccess(text);
        JsonCouponList result;
        try {
            result = new Gson().fromJson(text, JsonCouponList.class);

        } catch (JsonParseException je) {
            // Malformed JSON shows a toast and ends the refresh or load-more as a failure.
            activity.showToastResource(R.string.err_network_data);
            activity.couponHandler.sendEmptyMessage(1004);
            return;
        }
        // 1001: page loaded, 1002: empty list, 1003: no more data, 1004: load failed
        if (ResultUtils.isResultOk(result)) {
            if (result.getCouponList() != null && !result.getCouponList().isEmpty()) {
                // obtainMessage puts pageIndex in arg1 and the list in obj; WalletHandler reads
                // both to choose between replacing and appending.
                Message msg = activity.couponHandler.obtainMessage(1001, pageIndex, 0, result.getCouponList());
                activity.couponHandler.sendMessage(msg);
            }
            else {
                // Example: an empty reply at index 0 means the wallet has no coupons and shows the
                // empty view, while an empty reply at index 20 means there is nothing after the
                // first 20.
                if (pageIndex == 0) { // This is an empty page!
                    activity.couponHandler.sendEmptyMessage(1002);

                } else {
                    activity.couponHandler.sendEmptyMessage(1003);
                }
            }
        }
        else {
            activity.couponHandler.sendEmptyMessage(1004);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        // Failure ends any refresh or load-more in progress through the same 1004 path used for
        // bad results.
        activity.couponHandler.sendEmptyMessage(1004);
        Logger.logTagged(activity.getTelephone(), content, this.requestTag);
    }
}
