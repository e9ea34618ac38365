/*
 * Turns order-related broadcasts into messages on MainActivity.mainHandler, or into a barrage
 * reload. The boolean extras are checked in a fixed order, and only the first one that is set is
 * handled. A changed order maps step status 4 to 1027 and status 10 to 1025; any other status,
 * including the default 0, sends nothing.
 */
package com.braneria.bluishwhite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

public class OrderChangedReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public OrderChangedReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("KEY_ORDER_CHANGED", false)) {
                switch (intent.getIntExtra("KEY_ORDER_STEP_STATUS", 0)) {
                    case 4: {
                        this.activity.mainHandler.sendEmptyMessage(1027);
                        break;
                    }
                    case 10: {
                        this.activity.mainHandler.sendEmptyMessage(1025);
                        break;
                    }
                }
            }
            else if (intent.getBooleanExtra("KEY_PUSH_ORDER", false)) {
                final String orderNo = intent.getStringExtra("KEY_PUSH_ORDER_NO");
                // A push without an order number is dropped and sends no message.
                if (!TextUtils.isEmpty(orderNo)) {
                    // The order number travels to the handler as msg.obj of message 1081.
                    final Message msg = this.activity.mainHandler.obtainMessage(1081, orderNo);
                    this.activity.mainHandler.sendMessage(msg);
                }
            }
            else if (intent.getBooleanExtra("KEY_PUSH_REPAIR", false)) {
                this.activity.mainHandler.sendEmptyMessage(1082);
            }
            else if (intent.getBooleanExtra("KEY_RETUREN_FORGROUND", false) && this.activity.isLoggedIn()) {
                this.activity.loadBarrage();
            }
        }
    }
}
