/*
 * Sleeps delayMillis on an AsyncTask background thread, then calls target.startScroll from
 * onPostExecute on the main thread. If the sleep is interrupted, the trace is printed and the
 * scroll starts early. The string parameter and result carry nothing.
 */
package com.braneria.bluishwhite.widget;

import android.os.AsyncTask;

class ScrollDelayTask extends AsyncTask<String, Integer, String> {

	final AutoScrollTextView owner;
	AutoScrollTextView target;
	int delayMillis;

	public ScrollDelayTask(AutoScrollTextView owner, AutoScrollTextView target, int delayMillis) {
		super();

		this.owner = owner;
		this.target = target;
		this.delayMillis = delayMillis;
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		target.startScroll();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
