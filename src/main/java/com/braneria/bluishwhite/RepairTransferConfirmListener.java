/*
 * Confirm button of a call prompt on the transfer screen; it dismisses the dialog, then asks the
 * activity to call the number given at construction.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class RepairTransferConfirmListener implements DialogInterface.OnClickListener {

    final RepairTransferActivity activity;

    /**
     * Number fixed when the dialog was built and passed unchanged to callPhone.
     */
    private final String telePhoneNo;

    RepairTransferConfirmListener(RepairTransferActivity act, String phoneNo) {
        this.activity = act;
        this.telePhoneNo = phoneNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.callPhone(telePhoneNo);
    }
}
