/*
 * Per-tab order list state: the index selects status untaking, waiting or finished, and clearData
 * empties the tab's own Order list.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.data.bean.Order;

import java.util.ArrayList;

class OrderTab extends BaseTab {

	private final String[] statusNames = { "untaking", "waiting", "finished" };
	public final String status;
	public ArrayList<Order> orders;
	public OrderTab(MainActivity activity, int status_index) {
		super(activity);
		// Only indexes 0 to 2 are valid; any other throws ArrayIndexOutOfBoundsException.
		status = statusNames[status_index];
		orders = new ArrayList<Order>();
	}

	@Override
	protected void clearData() {
		super.clearData();

		if (!orders.isEmpty()) {
			orders.clear();
		}
	}

}
