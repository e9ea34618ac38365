/*
 * Button handler for a RepairDetailActivity dialog; the button index is ignored.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the activity reference is never used.
 */
class RepairDetailCloseListener implements DialogInterface.OnClickListener {
    final RepairDetailActivity activity;

    RepairDetailCloseListener(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the only effect, whichever button was pressed.
        dialog.dismiss();
    }
}
