/*
 * Button handler for dialogs on the repair list screen; whichever button it is set on, it only
 * dismisses the dialog.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

class RepairListDismissListener implements DialogInterface.OnClickListener {

    final RepairListActivity activity;

    RepairListDismissListener(RepairListActivity act) {
        activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
