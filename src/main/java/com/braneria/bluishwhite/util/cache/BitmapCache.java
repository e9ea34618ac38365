/*
 * Size-bounded in-memory bitmap cache for Volley's ImageLoader, keyed by URL and backed by an
 * LruCache that evicts the least recently used entries.
 */
package com.braneria.bluishwhite.util.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> lruCache; 

	public BitmapCache(){
		// 默认使用的cache size: 1MB
		int LRUSize = 1024 * 1024;
		
	    lruCache = new LruCache<String, Bitmap>(LRUSize){
	        protected int sizeOf(String key, Bitmap value) {
	        	// Weighs each bitmap in bytes, so the limit is a byte budget: a 100 by 100
	        	// ARGB_8888 bitmap has 400 row bytes and weighs 40000.
	        	return value.getRowBytes() * value.getHeight();
	    	}
	    };
	}
	
	/**
	 * Caps the requested size at 16 MiB, so 32 MiB becomes 16 MiB. Smaller values pass through
	 * unchanged, and a size of zero or less is rejected by LruCache.
	 */
	public BitmapCache(int size){
		// Assign the size with a upper limit: 16Mbytes;

		int LRUSize = size>(1024*1024*16)?(1024*1024*16):size;

	    lruCache = new LruCache<String, Bitmap>(LRUSize){
	        protected int sizeOf(String key, Bitmap value) {
	        	return value.getRowBytes() * value.getHeight();
	    	}
	    };
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		lruCache.put(url, bitmap);
	}
}
