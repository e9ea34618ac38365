/*
 * Button handler for dialogs on the repair transfer screen; whichever button it is set on, it only
 * dismisses the dialog.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class RepairTransferDismissListener implements DialogInterface.OnClickListener {

    final RepairTransferActivity activity;

    RepairTransferDismissListener(RepairTransferActivity act) {
        activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
