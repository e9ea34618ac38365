package com.braneria.bluishwhite;

import android.content.DialogInterface;

class OrderDetailChoiceListener implements android.content.DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailChoiceListener(OrderDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only records the chosen row. OrderDetailTransferListener reads it when the transfer is
        // confirmed.
        activity.selectedTransferIndex = which;
    }
}
