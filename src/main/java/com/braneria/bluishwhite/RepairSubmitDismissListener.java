/*
 * Button handler for dialogs on the repair submission screen; whichever button it is set on, it
 * only dismisses the dialog.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class RepairSubmitDismissListener implements DialogInterface.OnClickListener {

    final RepairSubmitActivity activity;

    RepairSubmitDismissListener(RepairSubmitActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
