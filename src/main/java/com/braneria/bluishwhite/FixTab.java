/*
 * Per-tab repair list state: the tab index selects status code "1", "2" or "3", and clearData
 * empties the tab's own FixItem list.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.data.bean.FixItem;

import java.util.ArrayList;

class FixTab extends BaseTab {

	private final String[] statusCodes = { "1", "2", "3" };
	public final String status;
	public ArrayList<FixItem> fixItems;
	public FixTab(MainActivity activity, int status_index) {
		super(activity);
		// Valid indexes are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
		status = statusCodes[status_index];
		fixItems = new ArrayList<FixItem>();
	}

	@Override
	protected void clearData() {
		super.clearData();

		if (!fixItems.isEmpty()) {
			fixItems.clear();
		}
	}

}
