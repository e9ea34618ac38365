package com.braneria.bluishwhite;

import android.content.DialogInterface;

class OrderDetailChoiceListener implements android.content.DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailChoiceListener(OrderDetailActivity orderdetailactivity)
    {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Only records the chosen row. OrderDetailTransferListener reads it when the transfer is
        // confirmed.
        activity.selectedTransferIndex = i;
    }
}
