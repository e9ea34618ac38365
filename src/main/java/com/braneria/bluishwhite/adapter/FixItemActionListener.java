package com.braneria.bluishwhite.adapter;

import com.braneria.bluishwhite.data.bean.FixItem;

/**
 * 维修单项交互接口.
 */
public interface FixItemActionListener {
	/**
	 * Each callback gets the item and its index in the list.
	 */
	void onFixItemPrimary(FixItem item, int index);

	void onFixItemSecondary(FixItem item, int index);

	void onFixItemTertiary(FixItem item, int index);
}
