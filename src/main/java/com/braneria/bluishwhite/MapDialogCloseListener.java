/*
 * Dialog listener held for MapActivity that dismisses the dialog on any button press and does
 * nothing more.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MapDialogCloseListener implements OnClickListener {

	final MapActivity activity;
	MapDialogCloseListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
