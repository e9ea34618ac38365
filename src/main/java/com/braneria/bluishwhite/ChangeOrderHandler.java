/*
 * Handler for ChangeOrderActivity that first offers each message to the activity's
 * handleProgressMessage and stops there when that returns true. Message 1001 is accepted and
 * ignored, and every other code falls through to the base Handler.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class ChangeOrderHandler extends Handler {

    final ChangeOrderActivity activity;

    ChangeOrderHandler(ChangeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        switch (msg.what) {
            case 1001:
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
