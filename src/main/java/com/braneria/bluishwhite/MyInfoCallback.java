package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonMyInfo;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * Loads the user's profile. A parse error reaches the user via 1044, but a network failure is only
 * logged.
 */
class MyInfoCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;

    MyInfoCallback(MainActivity activity, String tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onTextSuccess(String t) {
        super.onTextSuccess(t);
        if (!TextUtils.isEmpty(t)) {
            JsonMyInfo result = null;
            try {
                result = new Gson().fromJson(t, JsonMyInfo.class);
            } catch (JsonParseException e) {
                // No text in obj, so the handler shows arg1 as a string resource.
                Message msg = activity.mainHandler.obtainMessage(1044, R.string.err_network_data, 0);
                activity.mainHandler.sendMessage(msg);
                return;
            }
            if (ResultUtils.isResultOk(result)) {
                activity.showUserInfo(result);
            }
        }
    }

    @Override
    public void onTextFailure(Throwable arg0, String arg1) {
        super.onTextFailure(arg0, arg1);
        Logger.logTagged(activity.getTelephone(), arg1, tag);
    }
}
