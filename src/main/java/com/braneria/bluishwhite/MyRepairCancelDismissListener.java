/*
 * Dialog button handler for MyRepairActivity that closes its dialog, whichever button was pressed.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

/**
 * This button handler's only effect is to dismiss its own dialog.
 */
class MyRepairCancelDismissListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Kept but not read by onClick.
     */
    final MyRepairActivity activity;

    MyRepairCancelDismissListener(MyRepairActivity activity)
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
