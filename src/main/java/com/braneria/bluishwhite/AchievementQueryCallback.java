/*
 * Handles the response for a monthly ranking request. It hides progressLayout, parses the body
 * into JsonOrderRanking and, when ResultUtils accepts the result, records the month on the
 * activity and posts the ranking to achievementHandler as 1011. Empty bodies, rejected results and
 * transport failures post nothing, so the screen keeps its previous ranking; only a parse error
 * shows a toast.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonOrderRanking;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class AchievementQueryCallback extends TextResponseCallback {

    final AchievementActivity activity;
    private final String url;
    private final String month;

    AchievementQueryCallback(AchievementActivity activity, String url, String month) {
        this.activity = activity;
        this.url = url;
        this.month = month;
    }

    @Override
    public void onTextSuccess(String responseBody) {
        super.onTextSuccess(responseBody);

        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(responseBody)) {

            JsonOrderRanking orderRanking = null;
            try {
                Gson gson = new Gson();
                orderRanking = gson.fromJson(responseBody, JsonOrderRanking.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                return;
            }

            if (!ResultUtils.isResultOk(orderRanking)) {
                return;
            }

            // Set before posting because the handler reads rankingMonth when it shows the ranking,
            // so the ranking is labelled with this request's month rather than an earlier one.
            activity.rankingMonth = month;
            Message msg = activity.achievementHandler.obtainMessage(1011, orderRanking);
            activity.achievementHandler.sendMessage(msg);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);

        activity.progressLayout.setVisibility(View.GONE);

        String username = activity.getTelephone();
        // The failure is logged with the getTelephone value, the error content and the request
        // url.
        Logger.logTagged(username, content, url);
    }

}
