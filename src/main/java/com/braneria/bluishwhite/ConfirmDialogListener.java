/*
 * Click listener for a confirm dialog that, when pressed, starts a repair-action request with the
 * target, action and data it was built with.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

import com.braneria.bluishwhite.util.HttpHelper;

/**
 * Confirms an action and sends it with request code 1001. RepairDetailHandler passes that code to
 * finishWithAction.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final String target;
    private final String action;
    private final Object data;
    final RepairDetailActivity activity;

    ConfirmDialogListener(RepairDetailActivity activity, String target, String action, Object data) {
        this.activity = activity;
        this.target = target;
        this.action = action;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button wired to this listener sends the
        // request.
        dialog.dismiss();
        HttpHelper.requestRepairAction(activity, activity.messageHandler, target, action, 1001, data);
    }
}
