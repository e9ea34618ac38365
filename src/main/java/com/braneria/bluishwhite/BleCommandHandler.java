/*
 * Drives the Bluetooth command exchange for the order held in activity.pendingOrder. Message 0
 * carries a scanned device address, builds a command from pendingOrderAction and connects to send
 * it. Message 1 carries the device's reply as a KeyValue, and message 2 is the failure path. Only
 * actions 1 and 3 are acted on: 1 reports the "startwash" step to the server and 3 completes the
 * order. Every message is ignored while pendingOrder is null, and both the reply and failure paths
 * end by stopping the scan.
 */
package com.braneria.bluishwhite;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.braneria.bluishwhite.util.BleUtils;
import com.braneria.bluishwhite.util.HttpHelper;
import com.braneria.bluishwhite.util.KeyValue;

/**
 * 蓝牙通信事件处理
 */
class BleCommandHandler extends Handler {

	/**
	 * Activity whose pending order, action code, progress view, handlers and Bluetooth address
	 * this handler reads and updates.
	 */
	final MainActivity activity;
	BleCommandHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 只处理有效数据
		if (activity.pendingOrder != null) {
			switch (msg.what) {

			case 1:
				KeyValue reply = (KeyValue) msg.obj;
				// The timeout is parsed again from the same btDelayCloseTime, so the expected echo
				// equals the value message 0 formatted into the command.
				int timeout = BleUtils.parseTimeout(activity.pendingOrder.btDelayCloseTime);

				// A reply that does not match changes nothing and waits for the next one or the timeout.
				// A matching reply cancels any queued message 2, so the failure path does not also run.
				switch (activity.pendingOrderAction) {
				case 1:
					// Action 1 expects the reply that matches the timeout used to build the case-0
					// command.
					if (BleUtils.matchesCommand(timeout, reply.value)) {
						activity.scanHandler.removeMessages(2);
						activity.progressLayout.setVisibility(View.GONE);
						// The reply's key names the connection to drop once the matching reply has
						// arrived.
						MainActivity.bleService.disconnect(reply.key);
						activity.showToastResource(R.string.order_detail_ble_cmd_ok);
						// 通知服务器该行为
						HttpHelper.requestOrderStep(activity, activity.mainHandler, activity.pendingOrder.getOrderNo(), activity.bleMac, "startwash", 1023, null);
						activity.stopBleScan();
					}
					break;
				// Action 3 accepts any OK reply and does not need an echo of the sent command.
				case 3:
					if (BleUtils.isOkResponse(reply.value)) {
						activity.scanHandler.removeMessages(2);
						activity.progressLayout.setVisibility(View.GONE);
						MainActivity.bleService.disconnect(reply.key);
						activity.handleCompleteOrder(activity.pendingOrder);
						activity.stopBleScan();
					}
					break;

				default:
					break;
				}

				break;

			case 0:
				String address = (String) msg.obj;

				if (!TextUtils.isEmpty(address)) {
					// Actions other than 1 and 3 leave cmd empty, so nothing is sent.
					String cmd = "";

					switch (activity.pendingOrderAction) {
					case 1:
						// For action 1 the command carries the parsed delay-close timeout, which
						// message 1 later checks against the reply.
						cmd = BleUtils.formatCommand(BleUtils.parseTimeout(activity.pendingOrder.btDelayCloseTime));
						break;
					case 3:
						cmd = BleUtils.getBaseCommand();
						break;

					default:
						break;
					}

					if (!TextUtils.isEmpty(cmd)) {
						// Scanning is switched off before the connection is made to the scanned
						// address.
						MainActivity.bleService.setScanEnabled(false);
						MainActivity.bleService.connectAndSend(address, cmd, false);
					}
				}

				break;
			case 2:
				// Resetting pendingOrderAction to 0 makes any repeated message 2 a no-op.
				if (activity.pendingOrderAction != 0) {
					activity.progressLayout.setVisibility(View.GONE);

					switch (activity.pendingOrderAction) {
					case 1:
						activity.showToastResource(R.string.order_detail_ble_cmd_fail);
						// Action 1 still reports "startwash" to the server when the device gives
						// no matching reply.
						HttpHelper.requestOrderStep(activity, activity.mainHandler, activity.pendingOrder.getOrderNo(), activity.bleMac, "startwash", 1023, null);
						break;
					case 3:
						activity.handleCompleteOrder(activity.pendingOrder);
						break;

					default:
						break;
					}

					// Only this failure path resets pendingOrderAction; the success paths in
					// message 1 leave it as it was.
					activity.stopBleScan();
					activity.pendingOrderAction = 0;
				}
				break;

			default:
				break;
			}
		}
	}

}
