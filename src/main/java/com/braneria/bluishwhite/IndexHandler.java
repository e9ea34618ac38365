/*
 * Handler for IndexActivity that gives handleProgressMessage the first look. Message 1001, the
 * code IndexProgressRunnable sends once the bar is full, opens MainActivity and finishes this
 * screen; other codes go to the base Handler.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class IndexHandler extends Handler {

    final IndexActivity activity;

    IndexHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        switch (msg.what) {
            case 1001:
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing takes the index screen off the back stack, so Back from MainActivity
                // does not return to it.
                activity.finish();
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
