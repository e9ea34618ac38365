/*
 * Receives action clicks from MainActivity's order list. The circle action dispatches on the
 * order's step status. Park photo goes straight to the activity, and transfer goes there only when
 * the order has employees to hand it to.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.data.bean.Order;
import com.braneria.bluishwhite.util.BleUtils;

class OrderListActionListener implements com.braneria.bluishwhite.adapter.OrderActionListener {

	final MainActivity activity;
	OrderListActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOrderCircleClick(Order order, int tabIndex) {
		// position indexes orderTabStates, so it is a tab index, not a row. Clicks on an empty tab
		// or a null order do nothing.
		if (activity.orderTabStates[tabIndex].orders != null && !activity.orderTabStates[tabIndex].orders.isEmpty() && order != null) {
			// Step statuses not listed below do nothing.
			switch (order.getStepstatus()) {
			case 4:
				// Step 4 with a bleMac goes through BLE action 3, which completes the order
				// on both reply and failure.
				if (BleUtils.isNotEmpty(activity.bleMac)) {
					activity.startBleScanForOrder(3, order);
				} else {
					activity.handleCompleteOrder(order);
				}
				break;
			case 3:
				// Step 3 opens the wash dialog for the order.
				activity.showWashDialog(order);
				break;
			case 2:
				// Step 2 opens the call dialog with the customer's phone number, the order number,
				// the activity's Bluetooth address and null.
				activity.showCallDialog(order.getCustomerTel(), order.getOrderNo(), activity.bleMac, null);
				break;
			case 10:
				// Step 10 acts only when isScored is the string "2".
				if ("2".equals(order.isScored)) {
					activity.showOrderRating(true, order);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onOrderParkPhoto(Order order, int tabIndex) {
		// No checks are made here; the order goes to openParkPhoto as given.
		activity.openParkPhoto(order);
	}

	@Override
	public void onOrderTransfer(Order order, int tabIndex) {
		// showTransferDialog is reached only with a non-empty empList.
		if (order.empList == null || order.empList.isEmpty()) {
			activity.showToastResource(R.string.order_transfer_list_empty);
		} else {
			activity.showTransferDialog(order);
		}
	}

}
