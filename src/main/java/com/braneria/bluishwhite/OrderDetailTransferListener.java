/*
 * Confirm button of the transfer dialog. It closes the dialog, then asks the activity to transfer
 * the order to the employee at selectedTransferIndex, identified by that employee's phone number.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

import com.braneria.bluishwhite.data.JsonOrderInfo;
import com.braneria.bluishwhite.data.bean.TransferItem;

class OrderDetailTransferListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Order whose empList filled the dialog, captured when the dialog is built.
     */
    private final JsonOrderInfo orderInfo;
    final OrderDetailActivity activity;

    OrderDetailTransferListener(OrderDetailActivity activity, JsonOrderInfo orderInfo)
    {
        super();
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // selectedTransferIndex indexes empList directly, so it must point at a valid row or get
        // throws.
        TransferItem transferItem = orderInfo.empList.get(activity.selectedTransferIndex);
        // The transfer request carries the order number and the chosen employee's phone number,
        // not a list index.
        activity.requestTransfer(orderInfo.getOrderNo(), transferItem.getTel());
    }
}
