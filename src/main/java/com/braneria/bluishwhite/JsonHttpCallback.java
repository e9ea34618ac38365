/*
 * Base for HTTP callbacks that expect a JSON body. Subclasses supply the error tip resource and
 * receive both the raw text and the object parsed into jsonClass. Success and failure both hide
 * the progress before doing anything else.
 */
package com.braneria.bluishwhite;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.base.BaseResponse;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

/**
 * Parses a response into jsonClass. An OK result ("result":"true") goes to onActivitySuccess; a
 * refused one shows the server message, or the tip of onActivityErrorTips when there is none; a
 * failed request shows the tip. The progress layout of a BaseActivity is hidden first.
 */
abstract class JsonHttpCallback extends TextResponseCallback {

    private final Context context;
    private final String url;
    /**
     * Target type of the second parse. onActivitySuccess receives the result as an Object, which
     * the subclass casts back.
     */
    private final Class<?> jsonClass;

    JsonHttpCallback(Context context, String url, Class<?> jsonClass) {
        this.context = context;
        this.url = url;
        this.jsonClass = jsonClass;
    }

    /**
     * String resource id shown when the request fails, or when a refused result has no message.
     */
    protected abstract int onActivityErrorTips();

    protected abstract void onActivitySuccess(String orgResult, Object json);

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        hideProgress();
        BaseResponse response;
        Object json;
        try {
            Gson gson = new Gson();
            // The body is parsed twice: as BaseResponse for the shared result and message fields,
            // and as jsonClass for the subclass. A parse error in either shows the network-data
            // toast and skips all three branches below.
            response = gson.fromJson(jsonText, BaseResponse.class);
            json = gson.fromJson(jsonText, jsonClass);
        } catch (JsonParseException exception) {
            AppUtils.showToastResource(context, R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(response)) {
            onActivitySuccess(jsonText, json);
        } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            AppUtils.showToastMessage(context, response.getMsg());
        } else {
            AppUtils.showToastResource(context, onActivityErrorTips());
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        hideProgress();
        AppUtils.showToastResource(context, onActivityErrorTips());
        // The url is logged with the failure body so the failing request can be told apart.
        Logger.logTagged("JsonHttpCallback", content, url);
    }

    private void hideProgress() {
        // A Context that is not a BaseActivity has no progress layout to hide, so nothing happens.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setProgressVisible(false);
        }
    }
}
