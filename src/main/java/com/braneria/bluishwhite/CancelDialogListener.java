/*
 * Dismisses the dialog on any button press, the same as DismissDialogListener.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDialogListener implements OnClickListener {

	final MainActivity activity;
	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
