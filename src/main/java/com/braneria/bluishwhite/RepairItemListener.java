/*
 * Receives row actions from the repair list adapter. A finish tap looks up the Repair at that
 * position and asks the activity to confirm finishing it by id. A phone tap asks the activity to
 * confirm a call to that number.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.braneria.bluishwhite.adapter.RepairListener;
import com.braneria.bluishwhite.data.bean.Repair;

class RepairItemListener implements RepairListener {
	final RepairActivity activity;
	
	RepairItemListener(RepairActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinishClick(int position) {
		// Positions outside the list and null entries are ignored.
		if (activity.repairs != null && !activity.repairs.isEmpty()
				&& position >= 0 && position < activity.repairs.size()) {
			Repair repair = activity.repairs.get(position);
			if (repair != null) {
				/*
				 * 完成维修记录操作
				 */
				activity.showFinishDialog(repair.id);
			}
		}
	}
	
	@Override
	public void onPhoneClick(String phone) {
		// A null or empty number opens no dialog.
		if (!TextUtils.isEmpty(phone)) {
			activity.showCallDialog(phone);
		}
	}
}
