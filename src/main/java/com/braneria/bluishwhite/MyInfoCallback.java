/*
 * Parses the profile reply into JsonMyInfo and, when ResultUtils accepts it, passes it straight to
 * activity.showUserInfo. Unlike most of the callbacks, it posts no message for a good result and
 * never touches the progress layout. Unreadable JSON posts 1044 with the network-data error
 * resource, and an empty body or refused result does nothing. A failure is only logged under the
 * tag and telephone.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.data.JsonMyInfo;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class MyInfoCallback extends TextResponseCallback {
    final MainActivity activity;
    private final String tag;

    MyInfoCallback(MainActivity activity, String tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onTextSuccess(String content) {
        super.onTextSuccess(content);
        if (!TextUtils.isEmpty(content)) {
            JsonMyInfo result = null;
            try {
                result = new Gson().fromJson(content, JsonMyInfo.class);
            } catch (JsonParseException e) {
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
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        Logger.logTagged(activity.getTelephone(), content, tag);
    }
}
