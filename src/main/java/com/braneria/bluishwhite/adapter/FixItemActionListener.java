package com.braneria.bluishwhite.adapter;

import com.braneria.bluishwhite.data.bean.FixItem;

/**
 * 维修单项交互接口.
 */
public interface FixItemActionListener {
	/**
	 * Each callback gets the item and the index of the tab that lists it.
	 */
	void onOrderButtonClick(FixItem item, int tabIndex);

	void onCircleButtonClick(FixItem item, int tabIndex);

	void onContactClick(FixItem item, int tabIndex);
}
