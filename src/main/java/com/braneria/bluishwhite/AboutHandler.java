/*
 * Dispatches messages for the about screen: progress messages go to the activity first, 1003 shows
 * an already-latest-version toast, and 1001 and 1002 are swallowed.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class AboutHandler extends Handler {

	final AboutActivity activity;
	
	AboutHandler(AboutActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (!activity.handleProgressMessage(msg)) {

			switch (msg.what) {

			case 1001:
			case 1002:
				
				break;
				
			case 1003:
				
				activity.showToastResource(R.string.about_already_latest_version);
				break;

			default:

				super.handleMessage(msg);
				break;
			}
		}
	}
}
