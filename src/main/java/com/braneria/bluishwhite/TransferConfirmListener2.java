package com.braneria.bluishwhite;

import android.content.DialogInterface;

import com.braneria.bluishwhite.data.JsonOrderInfo;
import com.braneria.bluishwhite.data.bean.TransferItem;

class TransferConfirmListener2 implements android.content.DialogInterface.OnClickListener {

    private final JsonOrderInfo orderInfo;
    final OrderDetailActivity activity;

    TransferConfirmListener2(OrderDetailActivity orderdetailactivity, JsonOrderInfo jsonorderinfo)
    {
        super();
        activity = orderdetailactivity;
        orderInfo = jsonorderinfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // selectedTransferIndex indexes empList directly, so it must point at a valid row or get
        // throws.
        TransferItem transferitem = orderInfo.empList.get(activity.selectedTransferIndex);
        activity.requestTransfer(orderInfo.getOrderNo(), transferitem.getTel());
    }
}
