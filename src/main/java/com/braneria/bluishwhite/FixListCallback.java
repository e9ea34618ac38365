/*
 * Turns one page of a repair tab's list into a main-handler message. A non-empty page goes out as
 * 1008 with the tab and load mode. An accepted but empty page goes out as 1009 on a fresh load or
 * 1010 on a load-more. An empty body, refused result, unreadable JSON or network failure all post
 * 1011, which ends refresh and load-more as failed; unreadable JSON also shows the network-data
 * toast first.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonFixList;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class FixListCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;
    private final int tabIndex;
    /**
     * 0 is a fresh load whose page replaces the tab's items; any other value appends a further
     * page.
     */
    private final int loadMode;

    FixListCallback(MainActivity activity, String tag, int tabIndex, int loadMode) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.tabIndex = tabIndex;
        this.loadMode = loadMode;
    }

    @Override
    public void onTextSuccess(String text) {
        super.onTextSuccess(text);
        if (!TextUtils.isEmpty(text)) {
            JsonFixList result = null;
            try {
                result = new Gson().fromJson(text, JsonFixList.class);
            } catch (JsonParseException e) {
                activity.showToastResource(R.string.err_network_data);
                activity.mainHandler.sendEmptyMessage(1011);
                return;
            }

            if (ResultUtils.isResultOk(result)) {
                if (result.getFixList() == null || result.getFixList().isEmpty()) {
                    if (loadMode == 0) {
                        // arg2 is the tab selected now, so the handler shows the empty view only
                        // when it equals the loaded tab; loading tab 2 while tab 0 is shown leaves
                        // the view hidden.
                        Message msg = activity.mainHandler.obtainMessage(1009, tabIndex, activity.getSelectedRepairTab());
                        activity.mainHandler.sendMessage(msg);
                    } else {
                        activity.mainHandler.sendEmptyMessage(1010);
                    }
                } else {
                    Message msg = activity.mainHandler.obtainMessage(1008, tabIndex, loadMode, result.getFixList());
                    activity.mainHandler.sendMessage(msg);
                }
            } else {
                activity.mainHandler.sendEmptyMessage(1011);
            }
        } else {
            activity.mainHandler.sendEmptyMessage(1011);
        }
    }

    @Override
    public void onTextFailure(Throwable error, String responseString) {
        super.onTextFailure(error, responseString);
        activity.mainHandler.sendEmptyMessage(1011);
        Logger.logTagged(activity.getTelephone(), responseString, tag);
    }
}
