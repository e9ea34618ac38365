/*
 * Carries one saved photo from PhotoCompressThread to PhotoCommitHandler: the compressed file
 * path, a thumbnail bitmap and the picked source path.
 */
package com.braneria.bluishwhite;

import android.graphics.Bitmap;

/**
 * 照片保存后结果信息
 */
class PhotoCommitResult {
	final PhotoCommitActivity activity;
	public String path;
	public Bitmap bitmap;
	public String originalPath;
	
	public PhotoCommitResult(PhotoCommitActivity activity, String path, Bitmap bitmap, String originalPath) {
		this.activity = activity;
		this.path = path;
		this.bitmap = bitmap;
		this.originalPath = originalPath;
	}
}
