/*
 * Handles the reply to a login from LoginActivity, hiding progress first in every case. An
 * accepted reply puts the phone number, password and raw reply text on the activity's intent and
 * sets RESULT_OK. It then switches to renew-password mode on a first login, or finishes the screen
 * otherwise. A rejected reply shows the server message, and parse errors, empty bodies and
 * failures show error toasts. Failures are also logged under the phone number and tag.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonInfo;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class LoginRequestCallback extends TextResponseCallback {

    final LoginActivity activity;
    private final String phoneNum;
    private final String requestTag;
    private final String password;

    LoginRequestCallback(LoginActivity activity, String phoneNum, String tag, String password) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.requestTag = tag;
        this.password = password;
    }

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        activity.loginProgressLayout.setVisibility(View.GONE);
        JsonInfo jsonInfo = null;
        try {
            jsonInfo = new Gson().fromJson(jsonText, JsonInfo.class);
        } catch (JsonParseException exception) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // an empty body parses to null
        if (jsonInfo == null) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(jsonInfo)) {
            Intent intent = activity.getIntent();
            intent.putExtra("KEY_PHONE_NUM", phoneNum);
            intent.putExtra("KEY_PASSWORD", password);
            // The whole reply JSON is passed back as text, not the parsed object.
            intent.putExtra("KEY_USERINFO", jsonText);
            activity.setResult(Activity.RESULT_OK, intent);
            // The result is already set before this branch, so it stays in place if the screen
            // later closes from renew mode; any value other than 1 closes the screen now.
            if (jsonInfo.firstlogin == 1) {
                activity.showToastResource(R.string.login_ok_renew_password);
                activity.setRenewMode(true);
                activity.phoneEmpty = true;
            } else {
                activity.showToastResource(R.string.login_ok);
                activity.finish();
            }
        } else {
            activity.showToast(jsonInfo.getMsg());
        }
    }

    @Override
    public void onTextFailure(Throwable error, String content) {
        super.onTextFailure(error, content);
        activity.loginProgressLayout.setVisibility(View.GONE);
        activity.showToastResource(R.string.err_data_request_fail);
        Logger.logTagged(phoneNum, content, requestTag);
    }
}
