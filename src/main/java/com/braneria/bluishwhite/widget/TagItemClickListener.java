/*
 * Forwards a click to the layout's current OnTagClickListener with the position fixed when the
 * view was built, and does nothing if none is set.
 */
package com.braneria.bluishwhite.widget;

import android.view.View;

class TagItemClickListener implements View.OnClickListener {
	
	final TagCloudLayout layout;
	private final int position;

	TagItemClickListener(TagCloudLayout layout, int position) {
		super();
		
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (layout.itemClickListener != null) {
			layout.itemClickListener.onItemClick(view, position);
		}
	}
}
