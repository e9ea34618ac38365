package com.braneria.bluishwhite;

import android.content.DialogInterface;

import com.braneria.bluishwhite.util.HttpHelper;

class CancelOrderClickListener implements android.content.DialogInterface.OnClickListener {

    final MyRepairActivity activity;
    private final String orderId;

    CancelOrderClickListener(MyRepairActivity activity, String orderId)
    {
        super();
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // 1011 is the code MyRepairHandler answers by calling reloadAfterCancel. The cancel request
        // goes out only after the dialog is dismissed.
        HttpHelper.requestRepairAction(activity, activity.handler, orderId, "cancel", 1011, null);
    }
}
