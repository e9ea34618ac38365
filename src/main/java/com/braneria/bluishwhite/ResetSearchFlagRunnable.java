package com.braneria.bluishwhite;

class ResetSearchFlagRunnable implements Runnable {

	final MainActivity activity;
	ResetSearchFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Clears exitPending; how long it stays set depends on when this is posted.
		activity.exitPending = false;
	}

}
