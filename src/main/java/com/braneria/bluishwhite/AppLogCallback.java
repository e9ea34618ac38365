/*
 * Handles the text reply of an HTTP request. On success it logs the body under the braneria tag.
 * On failure it logs the body the same way and also records it through Logger.logTagged, with the
 * user's telephone and the tag given at construction.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.Logger;

class AppLogCallback extends TextResponseCallback {

	final MainActivity activity;
	private final String tag;
	AppLogCallback(MainActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onTextSuccess(String content) {
		super.onTextSuccess(content);
		Logger.logError("braneria", "arrownockAppLog data:" + content);
	}

	@Override
	public void onTextFailure(Throwable error, String content) {
		super.onTextFailure(error, content);
		Logger.logError("braneria", "arrownockAppLog data:" + content);
		// Only failures are recorded with the tag; a successful reply is written to the log and
		// nothing more.
		Logger.logTagged(activity.getTelephone(), content, tag);
	}

}
