/*
 * On confirm, dismisses the dialog and transfers the order to the employee chosen earlier, passing
 * that employee's telephone; SelectedIndexListener stores the choice in selectedDialogItem.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.braneria.bluishwhite.data.bean.Order;
import com.braneria.bluishwhite.data.bean.TransferItem;

class TransferConfirmListener implements OnClickListener {

	final MainActivity activity;
	private final Order order;
	TransferConfirmListener(MainActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// selectedDialogItem must index into order.empList; e.g. 2 picks the third employee.
		TransferItem item = order.empList.get(activity.selectedDialogItem);
		activity.transferOrder(order.getOrderNo(), item.getTel());
	}

}
