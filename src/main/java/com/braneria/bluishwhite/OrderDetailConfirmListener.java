package com.braneria.bluishwhite;

import android.content.DialogInterface;

class OrderDetailConfirmListener implements android.content.DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailConfirmListener(OrderDetailActivity orderdetailactivity)
    {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Confirming dismisses the dialog first and then calls reportCurrentPosition.
        activity.reportCurrentPosition();
    }
}
