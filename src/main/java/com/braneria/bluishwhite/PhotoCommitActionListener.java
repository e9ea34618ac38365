/*
 * Forwards photo list taps to PhotoCommitActivity. An image tap starts picking a photo for that
 * row and side. A delete tap clears the cached photo from the matching PhotoItem and refreshes the
 * adapter.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.adapter.PhotoItem;
import com.braneria.bluishwhite.adapter.PhotoListener;

class PhotoCommitActionListener implements PhotoListener {
	final PhotoCommitActivity activity;
	
	PhotoCommitActionListener(PhotoCommitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageClick(int position, int side) {
		// 选择相片
		activity.pickImage(position, side);
	}
	
	@Override
	public void onDeleteClick(int position, int side) {
		// 删除照片时，缓存更新
		if (activity.photoItems != null && !activity.photoItems.isEmpty()
				&& position >= 0 && position < activity.photoItems.size()) {
			PhotoItem item = activity.photoItems.get(position);
			if (item != null) {
				// Side 0 clears the before photo, any other value the after photo; beforeSourcePath and
				// afterSourcePath are kept.
				if (side == 0) {
					item.beforeUrl = null;
					item.beforeBitmap = null;
				}
				else {
					item.afterUrl = null;
					item.afterBitmap = null;
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
