/*
 * Handler for CustomerInfoActivity that passes each message to handleProgressMessage first. No
 * other codes are handled here, so anything that method does not consume goes to the base Handler.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class CustomerInfoHandler extends Handler {

    final CustomerInfoActivity activity;

    CustomerInfoHandler(CustomerInfoActivity activity) {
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
                break;
        }
    }
}
