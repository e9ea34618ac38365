/*
 * Handles the buttons on a repair list row. The round button acts on the item's step status, the
 * order button opens RepairTransferActivity, and the contact area offers a call to the employee's
 * telephone.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.braneria.bluishwhite.adapter.FixItemActionListener;
import com.braneria.bluishwhite.data.bean.FixItem;

class RepairActionListener implements FixItemActionListener {

	final MainActivity activity;
	RepairActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCircleButtonClick(FixItem fixItem, int position) {
		if (activity.repairTabStates[position].fixItems != null && !activity.repairTabStates[position].fixItems.isEmpty() && fixItem != null) {
			switch (fixItem.getStepStatus()) {
			// Step 1 shows a call dialog with the telephone and fix order id, and step 2 opens
			// RepairFinishActivity. Any other step, a null item or an empty list leaves the tap
			// unanswered.
			case 1:
				activity.showCallDialog(fixItem.getEmpTel(), null, null, fixItem.getFixOrderId());
				break;
			case 2:
				RepairFinishActivity.start(activity, fixItem.getFixOrderId(), 11);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onOrderButtonClick(FixItem fixItem, int position) {
		if (fixItem != null) {
			// Unlike the other two buttons, this one checks only that the item is not null, not
			// the tab's list.
			RepairTransferActivity.start(activity, fixItem.getFixOrderId(), 12);
		}
	}

	@Override
	public void onContactClick(FixItem fixItem, int position) {
		if (activity.repairTabStates[position].fixItems != null && !activity.repairTabStates[position].fixItems.isEmpty() && fixItem != null) {
			// No dialog appears when the telephone is empty; here no fix order id is passed,
			// unlike in the step 1 call.
			if (!TextUtils.isEmpty(fixItem.getEmpTel())) {
				activity.showCallDialog(fixItem.getEmpTel(), null, null, null);
			}
		}
	}

}
