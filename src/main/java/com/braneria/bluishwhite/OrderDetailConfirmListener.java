/*
 * A dialog button listener that dismisses the dialog first and then has OrderDetailActivity report
 * its current position.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class OrderDetailConfirmListener implements android.content.DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailConfirmListener(OrderDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.reportCurrentPosition();
    }
}
