/*
 * A dialog click listener that only dismisses the dialog, whichever button was pressed.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ClosePromptListener implements OnClickListener {

	final MainActivity activity;
	ClosePromptListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}

}
