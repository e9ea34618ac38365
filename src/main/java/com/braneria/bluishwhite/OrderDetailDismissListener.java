/*
 * A dialog button listener that only dismisses its own dialog; the activity reference is stored
 * but never used.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class OrderDetailDismissListener implements android.content.DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailDismissListener(OrderDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
