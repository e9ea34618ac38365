/*
 * Handles the reply to an order-ranking request for one month. It hides the progress layout and
 * parses the body straight into activity.orderRanking. When ResultUtils accepts it, the requested
 * month goes into rankingMonth and code 1071 tells the handler to show the stored ranking.
 * Unreadable JSON shows the network-data toast, an empty body or refused result posts nothing, and
 * a failure is only logged.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonOrderRanking;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class OrderRankingCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;
    private final String rankingDate;

    OrderRankingCallback(MainActivity activity, String tag, String rankingDate) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.rankingDate = rankingDate;
    }

    @Override
    public void onTextSuccess(String t) {
        super.onTextSuccess(t);
        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(t)) {
            try {
                activity.orderRanking = new Gson().fromJson(t, JsonOrderRanking.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                return;
            }
            if (ResultUtils.isResultOk(activity.orderRanking)) {
                // rankingMonth changes only together with an accepted ranking, just before 1071 is
                // posted for it.
                activity.rankingMonth = rankingDate;
                activity.mainHandler.sendEmptyMessage(1071);
            }
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.progressLayout.setVisibility(View.GONE);
        Logger.logTagged(activity.getTelephone(), content, tag);
    }
}
