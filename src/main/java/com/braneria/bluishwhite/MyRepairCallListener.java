/*
 * Confirm button of the call dialog in MyRepairActivity. It closes the dialog and dials the stored
 * number.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class MyRepairCallListener implements DialogInterface.OnClickListener {

    final MyRepairActivity activity;
    /**
     * Number to dial, fixed when the dialog is built.
     */
    private final String tel;

    MyRepairCallListener(MyRepairActivity activity, String tel)
    {
        super();
        this.activity = activity;
        this.tel = tel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first, then the number given at construction is dialled through
        // callPhone.
        dialog.dismiss();
        activity.callPhone(tel);
    }
}
