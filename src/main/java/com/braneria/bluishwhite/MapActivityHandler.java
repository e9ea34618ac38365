package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class MapActivityHandler extends Handler {

	final MapActivity activity;
	MapActivityHandler(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that handleProgressMessage does not consume (it returns false) go to Handler's
		// default handling.
		if (!activity.handleProgressMessage(msg)) {
			super.handleMessage(msg);
		}
	}

}
