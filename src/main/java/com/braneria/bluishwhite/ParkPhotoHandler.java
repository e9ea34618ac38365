/*
 * Message handler for the park photo screen: the activity consumes progress messages, and all
 * others go to Handler's default handling.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class ParkPhotoHandler extends Handler {
	final ParkPhotoActivity activity;
	
	ParkPhotoHandler(ParkPhotoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.handleProgressMessage(msg)) {
			return;
		}
		switch (msg.what) {
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
