/*
 * Routes messages for the order score screen: the activity takes progress messages first, and
 * every other message ends in Handler's default handling.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;

class OrderScoreHandler extends Handler {
	final OrderScoreActivity activity;
	
	OrderScoreHandler(OrderScoreActivity activity) {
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
