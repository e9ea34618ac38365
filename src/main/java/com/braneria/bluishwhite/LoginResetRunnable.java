/*
 * Runnable that clears LoginActivity's exitPending flag when run.
 */
package com.braneria.bluishwhite;

class LoginResetRunnable implements Runnable {

    final LoginActivity activity;

    LoginResetRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
