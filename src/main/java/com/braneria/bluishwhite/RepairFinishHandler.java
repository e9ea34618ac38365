/*
 * Gives each message to RepairFinishActivity's handleProgressMessage first; messages it does not
 * consume go to Handler's default handleMessage, which does nothing.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class RepairFinishHandler extends Handler {
    final RepairFinishActivity activity;

    RepairFinishHandler(RepairFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        switch (msg.what) {
            default:
                super.handleMessage(msg);
        }
    }
}
