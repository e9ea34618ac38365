package com.braneria.bluishwhite;

import android.content.DialogInterface;

import com.braneria.bluishwhite.util.ImageLoader2;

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
        // 1011 is the code RepairHandler answers by calling resetConfiguration. The cancel request
        // goes out only after the dialog is dismissed.
        ImageLoader2.requestData(activity, activity.handler, orderId, "cancel", 1011, null);
    }
}
