/*
 * Receives clicks on TagCloudLayout children, with the clicked view and its adapter position.
 */
package com.braneria.bluishwhite.widget;

import android.view.View;

/**
 * 标签点击监听器
 * 
 */
public interface OnTagClickListener {
	
	void onItemClick(View tagView, int position);

}
