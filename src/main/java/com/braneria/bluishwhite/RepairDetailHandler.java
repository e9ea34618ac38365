package com.braneria.bluishwhite;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Receives the results of HttpHelper.requestRepairAction requests, keyed by request code.
 */
class RepairDetailHandler extends Handler {
    final RepairDetailActivity activity;

    RepairDetailHandler(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Progress messages are consumed first; only other codes reach the switch.
        if (activity.handleProgressMessage(msg)) {
            return;
        }
        // request codes passed to HttpHelper.requestRepairAction
        switch (msg.what) {
            case 1001:
                // msg.obj must be an Integer, or the cast throws.
                activity.finishWithAction((Integer) msg.obj);
                break;
            case 1002:
                activity.finishWithAction((Integer) msg.obj);
                break;
            case 1003:
                // For 1003 the employee's number is dialled before finishWithAction. This is
                // skipped when the detail, its fix info or the number is missing.
                if (activity.repairDetail != null && activity.repairDetail.getFixInfo() != null) {
                    String empTel = activity.repairDetail.getFixInfo().getEmpTel();
                    if (!TextUtils.isEmpty(empTel)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + empTel));
                        activity.startActivity(intent);
                    }
                }
                activity.finishWithAction((Integer) msg.obj);
                break;
        }
    }
}
