/*
 * Runnable that clears MainActivity.exitPending when it runs.
 */
package com.braneria.bluishwhite;

class ExitPendingResetRunnable implements Runnable {

	/**
	 * Activity whose exitPending flag this clears.
	 */
	final MainActivity activity;
	ExitPendingResetRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Clears exitPending; how long it stays set depends on when this is posted.
		activity.exitPending = false;
	}

}
