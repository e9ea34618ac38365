/*
 * Handler for LoginActivity's login messages, after handleProgressMessage has had the first chance
 * to consume each one.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        switch (msg.what) {
            // Both codes hide loginProgressLayout. 1011 then closes the screen.
            case 1011:
                activity.loginProgressLayout.setVisibility(View.GONE);
                activity.finishWithAnim(true);
                break;
            case 1012:
                activity.loginProgressLayout.setVisibility(View.GONE);
                // Message 1012 may carry a String in obj; without one, only the progress layout is
                // hidden.
                if (msg.obj != null) {
                    activity.showToast((String) msg.obj);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
