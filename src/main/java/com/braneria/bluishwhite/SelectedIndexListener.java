/*
 * Records the clicked item index in activity.selectedDialogItem without dismissing the dialog, so
 * TransferConfirmListener can read the choice later.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SelectedIndexListener implements OnClickListener {

	final MainActivity activity;
	SelectedIndexListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedDialogItem = which;
	}

}
