/*
 * Handles the reply to a password change sent from LoginActivity, hiding the progress layout first
 * in both outcomes. On an accepted result, the password held since the request was built is put on
 * the activity's intent under KEY_PASSWORD. RESULT_OK is then set and the screen closes after a
 * success toast. A rejected result keeps the screen open and shows a toast chosen by error code.
 * Parse errors, empty bodies and transport failures show their own error toasts, and failures are
 * also logged under the phone number and request tag.
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.data.JsonChangePassword;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;

class ChangePasswordRequestCallback extends TextResponseCallback {

    final LoginActivity activity;
    private final String phoneNum;
    private final String requestTag;
    /**
     * The password that was submitted; it is only passed back to the caller once the server
     * accepts the change.
     */
    private final String password;

    ChangePasswordRequestCallback(LoginActivity activity, String phoneNum, String tag, String password) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.requestTag = tag;
        this.password = password;
    }

    @Override
    public void onTextSuccess(String jsonText) {
        super.onTextSuccess(jsonText);
        activity.loginProgressLayout.setVisibility(View.GONE);
        JsonChangePassword changePassword = null;
        try {
            changePassword = new Gson().fromJson(jsonText, JsonChangePassword.class);
        } catch (JsonParseException exception) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // an empty body parses to null
        if (changePassword == null) {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        if (ResultUtils.isResultOk(changePassword)) {
            Intent intent = activity.getIntent();
            intent.putExtra("KEY_PASSWORD", password);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.showToastResource(R.string.err_renew_password_ok);
            activity.finishWithAnim(true);
        } else {
            // Error code 201 shows the fixed login_err_org_password string instead of the server
            // text; any other code shows the server's message.
            if (changePassword.getErrCode() == 201) {
                activity.showToastResource(R.string.login_err_org_password);
            } else {
                activity.showToast(changePassword.getMsg());
            }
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
