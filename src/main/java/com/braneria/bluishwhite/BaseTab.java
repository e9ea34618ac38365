/*
 * Holds the activity for one list tab; clearData is an empty hook that subclasses override.
 */
package com.braneria.bluishwhite;

class BaseTab {

	final MainActivity activity;

	public BaseTab(MainActivity activity) {
		this.activity = activity;
	}

	protected void clearData() {
	}

}
