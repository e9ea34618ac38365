/*
 * Receives the letter that SideBar reports when a touch moves onto a new row.
 */
package com.braneria.bluishwhite.widget;

/**
 * 字母列表选中字母的监听器
 * 
 */
public interface OnLetterChangedListener {

	void onLetterChanged(String s);

}
