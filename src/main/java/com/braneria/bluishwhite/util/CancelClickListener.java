/*
 * Dialog button listener that only dismisses the dialog; DialogHelper uses it for the cancel
 * button.
 */
package com.braneria.bluishwhite.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
