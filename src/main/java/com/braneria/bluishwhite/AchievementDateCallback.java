/*
 * Turns one HTTP text response for a page of orders into a message for the activity's
 * achievementHandler. Both the success and failure paths hide the progress indicator first. The
 * body is parsed with Gson into JsonDateOrder and checked with ResultUtils.isResultOk, and its
 * page count is stored in the shared pageState before the list is examined. The handler then
 * decides what the list view does: 1004 carries the orders, 1005 marks an empty first page and
 * 1006 an empty later page.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonDateOrder;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * Parses one page of orders; page is the requested page number and is passed on to the handler as
 * arg1.
 */
class AchievementDateCallback extends TextResponseCallback {

    final AchievementActivity activity;

    private final String url;
    /**
     * Also decides between 1005 and 1006 when the returned list is empty.
     */
    private final int page;

    AchievementDateCallback(AchievementActivity activity, String url, int page) {
        this.activity = activity;
        this.url = url;
        this.page = page;
    }

    @Override
    public void onTextSuccess(String responseBody) {
        super.onTextSuccess(responseBody);

        activity.setProgressVisible(false);
        if (!TextUtils.isEmpty(responseBody)) {

            JsonDateOrder jsonDateOrder = null;
            try {
                Gson gson = new Gson();
                jsonDateOrder = gson.fromJson(responseBody, JsonDateOrder.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                // Parse errors, rejected results, empty bodies and transport failures all post 1007.
                activity.achievementHandler.sendEmptyMessage(1007);
                return;
            }

            if (!ResultUtils.isResultOk(jsonDateOrder)) {
                activity.achievementHandler.sendEmptyMessage(1007);
                return;
            }

            // Stored even when the list turns out empty, so the load-more check in
            // AchievementRefreshListener compares against the server's latest count.
            activity.pageState.pageCount = jsonDateOrder.getPagecount();

            // Null and empty lists are treated alike. Example: a request for page 3 that returns
            // an empty list posts 1006, while the same result for page 1 posts 1005.
            if (jsonDateOrder.getOrderList() == null || jsonDateOrder.getOrderList().isEmpty()) {
                if (page == 1) {
                    /**
                     * 当前页码为第一页，表明当前用户并无工单
                     */
                    activity.achievementHandler.sendEmptyMessage(1005);
                } else {
                    activity.achievementHandler.sendEmptyMessage(1006);
                }
                return;
            }

            // A non-empty list goes out as 1004 with arg1 = page, which the handler treats as the
            // page index.
            Message msg = activity.achievementHandler.obtainMessage(
                    1004, page, 0, jsonDateOrder.getOrderList());
            activity.achievementHandler.sendMessage(msg);
        } else {
            activity.achievementHandler.sendEmptyMessage(1007);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);

        activity.setProgressVisible(false);

        activity.achievementHandler.sendEmptyMessage(1007);

        String username = activity.getTelephone();
        // The failure is logged with the value from getTelephone, the error content and the
        // request url.
        Logger.logTagged(username, content, url);
    }

}
