/*
 * Handles the reply to a request after whose success the selected order tab is reloaded. It hides
 * the progress layout and parses a BaseResponse. When ResultUtils.checkResultOk, which is also
 * given the activity, accepts it, code 1021 makes the handler clear and reload that tab.
 * Unreadable JSON posts 1044 with the network-data error resource. An empty body or refused result
 * posts nothing, and a failure is only logged under the tag and telephone.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class ListReloadCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;

    ListReloadCallback(MainActivity activity, String tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onTextSuccess(String content) {
        super.onTextSuccess(content);
        activity.progressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            BaseResponse result;
            try {
                result = new Gson().fromJson(content, BaseResponse.class);
            } catch (JsonParseException e) {
                Message msg = activity.mainHandler.obtainMessage(1044, R.string.err_network_data, 0);
                activity.mainHandler.sendMessage(msg);
                return;
            }
            if (ResultUtils.checkResultOk(activity, result)) {
                activity.mainHandler.sendEmptyMessage(1021);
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
