/*
 * Applies compression results to the photo list on the Looper of the thread that created it.
 * PhotoCompressThread sends the pick request code as what, with 1001 for the before side and 1002
 * for the after side. The row index travels in arg1 and a PhotoCommitResult in obj. The saved
 * path, thumbnail and source path are stored into that PhotoItem, and the adapter is refreshed.
 * Progress messages are taken by the activity before the switch.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braneria.bluishwhite.adapter.PhotoItem;

class PhotoCommitHandler extends Handler {
	final PhotoCommitActivity activity;
	
	PhotoCommitHandler(PhotoCommitActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.handleProgressMessage(msg)) {
			return;
		}
		switch (msg.what) {
		case 1001: // 选择相片返回，初始状态图片引用缓存
			// The overlay is hidden before the bounds check, so it closes even when the index no
			// longer matches a row.
			activity.progressLayout.setVisibility(View.GONE);
			if (activity.photoItems != null && !activity.photoItems.isEmpty()
					&& msg.arg1 >= 0 && msg.arg1 < activity.photoItems.size()) {
				PhotoItem item = activity.photoItems.get(msg.arg1);
				if (item != null) {
					// The cast relies on obj being the PhotoCommitResult that PhotoCompressThread
					// attaches to these codes.
					PhotoCommitResult result = (PhotoCommitResult)msg.obj;
					item.beforeUrl = result.path;
					item.beforeBitmap = result.bitmap;
					// The source path goes into beforeSourcePath here and into afterSourcePath for the after
					// side.
					item.beforeSourcePath = result.originalPath;
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		case 1002: // 选择相片返回，完成状态图片引用缓存
			activity.progressLayout.setVisibility(View.GONE);
			if (activity.photoItems != null && !activity.photoItems.isEmpty()
					&& msg.arg1 >= 0 && msg.arg1 < activity.photoItems.size()) {
				PhotoItem item = activity.photoItems.get(msg.arg1);
				if (item != null) {
					PhotoCommitResult result = (PhotoCommitResult)msg.obj;
					item.afterUrl = result.path;
					item.afterBitmap = result.bitmap;
					item.afterSourcePath = result.originalPath;
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
