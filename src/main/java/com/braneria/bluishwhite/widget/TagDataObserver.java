/*
 * Rebuilds the bound TagCloudLayout's children from its adapter on each change notification;
 * invalidation adds nothing.
 */
package com.braneria.bluishwhite.widget;

import android.database.DataSetObserver;

class TagDataObserver extends DataSetObserver {
	
	final TagCloudLayout layout;

	TagDataObserver(TagCloudLayout layout) {
		super();
		
		this.layout = layout;
	}

	@Override
	public void onChanged() {
		layout.populateViews();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
	}
}
