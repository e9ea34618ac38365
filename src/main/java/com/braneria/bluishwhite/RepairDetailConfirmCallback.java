/*
 * Callback that RepairDetailActivity uses to act on a confirmed choice, picked by id.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.net.Uri;

import com.braneria.bluishwhite.util.HttpHelper;
import com.braneria.bluishwhite.util.ResultCallback;

/**
 * Routes by id. 1 dials data as a phone number; 2 and 3 send requests whose results reach
 * RepairDetailHandler.
 */
class RepairDetailConfirmCallback implements ResultCallback {
    final RepairDetailActivity activity;

    RepairDetailConfirmCallback(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, Object data) {
        // Ids other than 1, 2 and 3 do nothing.
        switch (id) {
            case 1:
                // ACTION_CALL places the call directly, so it needs the CALL_PHONE permission.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
                activity.startActivity(call);
                break;
            case 2:
                // 1002 and 1003 come back as msg.what in RepairDetailHandler.
                HttpHelper.requestRepairAction(activity, activity.messageHandler,
                        (String) data, "cancel", 1002, 11);
                break;
            case 3:
                // The start request passes 1 as its last argument, where cancel passes 11.
                HttpHelper.requestRepairAction(activity, activity.messageHandler,
                        (String) data, "start", 1003, 1);
                break;
        }
    }
}
