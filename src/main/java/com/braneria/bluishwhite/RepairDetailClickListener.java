/*
 * Adapts View.OnClickListener for RepairDetailActivity, passing each clicked view unchanged to the
 * activity's onViewClick.
 */
package com.braneria.bluishwhite;

import android.view.View;

class RepairDetailClickListener implements View.OnClickListener {
	final RepairDetailActivity activity;
	
	RepairDetailClickListener(RepairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		/*
		 * 交给页面统一处理点击事件
		 */
		activity.onViewClick(view);
	}
}
