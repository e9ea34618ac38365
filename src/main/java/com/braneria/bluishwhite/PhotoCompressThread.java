/*
 * Turns one picked photo into a saved file and a thumbnail off the UI thread. The source is the
 * given bitmap, or else one decoded from path by ImageUtils.decodeSampledBitmap. It is scaled to
 * maxLongSide, compressed into the file built from pickRequestCode and pickIndex, and given the
 * source's EXIF data. It is then scaled to imageSize for display. The result is sent to the
 * activity's handler, and every failure sends 999 with arg1 8.
 */
package com.braneria.bluishwhite;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.braneria.bluishwhite.util.ImageUtils;

/**
 * 压缩照片，通过消息返回文件地址，位图对象
 */
class PhotoCompressThread extends Thread {
	final PhotoCommitActivity activity;
	private final Bitmap bitmap;
	private final String path;
	
	PhotoCompressThread(PhotoCommitActivity activity, Bitmap bitmap, String path) {
		super();
		this.activity = activity;
		this.bitmap = bitmap;
		this.path = path;
	}
	
	@Override
	public void run() {
		// pickRequestCode and pickIndex are read here and again when the result message is built,
		// so the activity must keep them unchanged for the whole run.
		String filePath = activity.buildImagePath(activity.pickRequestCode, activity.pickIndex);
		Bitmap sourceBitmap = bitmap;
		if (!TextUtils.isEmpty(path) && sourceBitmap == null) {
			sourceBitmap = ImageUtils.decodeSampledBitmap(path, PhotoCommitActivity.maxLongSide);
		}
		// 检查照片是否读取成功
		if (sourceBitmap == null) {
			// 照片读取失败
			Message msg = activity.handler.obtainMessage(999, 8, 0);
			activity.handler.sendMessage(msg);
			return;
		}
		try {
			Bitmap scaledBitmap = ImageUtils.scaleBitmap(sourceBitmap, PhotoCommitActivity.maxLongSide, true);
			if (scaledBitmap != null) {
				// 获取到最终保存数据
				activity.compressToFile(scaledBitmap, filePath, PhotoCommitActivity.maxFileSize);
				if (!TextUtils.isEmpty(path)) {
					// 复制图片EXIF信息
					ImageUtils.copyExifInfo(filePath, path);
				}
				// 获取到显示数据
				Bitmap thumbnailBitmap = ImageUtils.scaleBitmap(scaledBitmap, activity.imageSize, false);
				// 释放大图
				if (!scaledBitmap.isRecycled()) {
					// The full-size bitmap is freed once the thumbnail exists; only the thumbnail
					// is sent on.
					scaledBitmap.recycle();
				}
				// 返回显示数据
				Message msg = activity.handler.obtainMessage(activity.pickRequestCode, 
						activity.pickIndex, 0, new PhotoCommitResult(activity,
								filePath, thumbnailBitmap, path));
				activity.handler.sendMessage(msg);
			}
			else {
				// 照片读取失败
				Message msg = activity.handler.obtainMessage(999, 8, 0);
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 其他错误 
			Message msg = activity.handler.obtainMessage(999, 8, 0);
			activity.handler.sendMessage(msg);
			activity.onMessageShown("SCT-Exception");
		}
		// 释放资源
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
	}
}
