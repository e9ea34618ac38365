/*
 * Key listener that treats the release of Enter as a submit on LoginActivity. It runs the password
 * renewal when the renew layout is visible and a login otherwise, then hides the soft keyboard and
 * consumes the event.
 */
package com.braneria.bluishwhite;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginKeyListener implements View.OnKeyListener {

    final LoginActivity activity;

    LoginKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is acted on, so one press submits once; the matching ACTION_DOWN and all
        // other keys return false.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (activity.renewPasswordLayout.getVisibility() == View.VISIBLE) {
                // change password
                activity.attemptRenewPassword();
            } else {
                activity.attemptLogin();
            }
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
