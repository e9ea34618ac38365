/*
 * Processes messages for the transfer screen. Each message is offered to the activity's
 * handleProgressMessage first, and any message it does not claim goes to the base Handler.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class RepairTransferHandler extends Handler {

    final RepairTransferActivity activity;

    RepairTransferHandler(RepairTransferActivity context) {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handleProgressMessage(msg)) {
            return;
        }

        // With only a default case here, every unclaimed what code reaches Handler.handleMessage.
        switch (msg.what) {

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
