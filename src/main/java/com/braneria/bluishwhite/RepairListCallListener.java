/*
 * Click handler for the call dialog's confirm button in RepairListActivity. It keeps the number
 * fixed at construction, so each dialog dials the number it was built for.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then dials the phone number captured when the dialog was built.
 */
class RepairListCallListener implements DialogInterface.OnClickListener {

    final RepairListActivity activity;

    private final String telePhoneNo;

    RepairListCallListener(RepairListActivity act, String phoneNo) {
        this.activity = act;
        this.telePhoneNo = phoneNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dial(telePhoneNo);
    }
}
