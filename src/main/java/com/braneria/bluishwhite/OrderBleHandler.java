/*
 * Steps an order in OrderDetailActivity through a Bluetooth exchange with its device. A scan hit
 * connects and sends a command chosen by pendingAction. A matching reply removes the queued
 * timeout, drops the connection, stops scanning and advances the order, and the timeout advances
 * it anyway. The handler shares pendingAction, orderInfo and progressLayout with the activity. The
 * activity must set pendingAction before scanning and queue a what-2 message for the failure path
 * to ever run.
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
 * Runs the Bluetooth steps for an order: msg.what 0 is a scan hit, 1 a device reply, 2 a timeout,
 * and each branches on activity.pendingAction (1, 2 or 3).
 */
class OrderBleHandler extends Handler {
	/**
	 * Activity that owns the pending action, the order, the progress view and both handlers used
	 * here.
	 */
	final OrderDetailActivity activity;
	
	OrderBleHandler(OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 收到蓝牙扫描结果消息
			String deviceAddress = (String)msg.obj;
			if (!TextUtils.isEmpty(deviceAddress)) {
				// Any other pendingAction leaves this empty, so no connection is made.
				String pendingCommand = "";
				switch (activity.pendingAction) {
				// Actions 1 and 2 send the same timeout command; they differ only in how the reply
				// is handled.
				case 1: // 开工
				case 2: // 确认上门，等待开工
					// 发送设定的停留超时
					pendingCommand = BleUtils.formatCommand(BleUtils.parseTimeout(activity.orderInfo.btDelayCloseTime));
					break;
				case 3: // 完工
					// 发送完工消息
					pendingCommand = BleUtils.getBaseCommand();
					break;
				}
				// 连接蓝牙设备，发送消息
				if (!TextUtils.isEmpty(pendingCommand)) {
					// Scanning is switched off before the connection is made to the scanned
					// address.
					MainActivity.bleService.setScanEnabled(false);
					MainActivity.bleService.connectAndSend(deviceAddress, pendingCommand, false);
				}
			}
			break;
		case 1: // 收到蓝牙返回消息
			// A matching reply drops the queued timeout (what 2) so a reply that arrives in time is
			// not also handled as a timeout.
			KeyValue keyValue = (KeyValue)msg.obj;
			// Parsed again from the same btDelayCloseTime, so the expected echo equals what
			// message 0 sent.
			int sendTimeout = BleUtils.parseTimeout(activity.orderInfo.btDelayCloseTime);
			switch (activity.pendingAction) {
			case 1: // 开工
				// The reply must echo the timeout sent from message 0; any other reply changes
				// nothing and the timeout takes over.
				if (BleUtils.matchesCommand(sendTimeout, keyValue.value)) {
					activity.bleHandler.removeMessages(2);
					activity.progressLayout.setVisibility(View.GONE);
					// The reply's key names the connection to drop.
					MainActivity.bleService.disconnect(keyValue.key);
					activity.stopBluetoothScan();
					activity.showToastResource(R.string.order_detail_ble_cmd_ok);
					// 重新提交开工状态
					HttpHelper.requestOrderStep(activity, activity.actionHandler, activity.orderInfo.getOrderNo(),
							activity.orderInfo.btMac, "startwash", 1022, null);
				}
				break;
			case 2: // 确认上门，等待开工
				// Same echo check as action 1, but success counts a visit instead of reporting
				// start to the server.
				if (BleUtils.matchesCommand(sendTimeout, keyValue.value)) {
					activity.bleHandler.removeMessages(2);
					activity.progressLayout.setVisibility(View.GONE);
					MainActivity.bleService.disconnect(keyValue.key);
					activity.stopBluetoothScan();
					// Each confirmed visit raises this order's stored delay count by one, e.g. 2
					// becomes 3.
					int delay = activity.getOrderDelay(activity.orderInfo.getOrderNo()) + 1;
					activity.saveOrderDelay(activity.orderInfo.getOrderNo(), delay);
					activity.showToastResource(R.string.order_detail_ble_cmd_ok);
					// requestRestartWash runs on both success and timeout for action 2; only the
					// stored delay count and the toast differ.
					activity.requestRestartWash();
				}
				break;
			case 3: // 完工
				// Finishing only needs an OK reply, not an echo of the sent command.
				if (BleUtils.isOkResponse(keyValue.value)) {
					activity.bleHandler.removeMessages(2);
					activity.progressLayout.setVisibility(View.GONE);
					MainActivity.bleService.disconnect(keyValue.key);
					activity.stopBluetoothScan();
					// 提交完工状态
					activity.completeOrder();
				}
				break;
			}
			break;
		case 2: // 蓝牙超时消息
			// pendingAction 0 means nothing is waiting, so a late timeout is ignored; it is reset
			// to 0 below so a repeated timeout does nothing.
			if (activity.pendingAction != 0) {
				activity.progressLayout.setVisibility(View.GONE);
				switch (activity.pendingAction) {
				case 1: // 开工
					// The failure toast is shown before start is still submitted to the server.
					activity.showToastResource(R.string.order_detail_ble_cmd_fail);
					// On timeout, start is still submitted to the server with code 1022, as on
					// success.
					HttpHelper.requestOrderStep(activity, activity.actionHandler, activity.orderInfo.getOrderNo(),
							activity.orderInfo.btMac, "startwash", 1022, null);
					break;
				case 2: // 确认上门，等待开工
					activity.showToastResource(R.string.order_detail_ble_cmd_fail);
					activity.requestRestartWash();
					break;
				case 3: // 完工
					// Finishing is still submitted on timeout, with no failure toast.
					activity.completeOrder();
					break;
				}
				// Only the timeout path stops scanning and resets pendingAction here; the reply
				// paths leave pendingAction set.
				activity.stopBluetoothScan();
				activity.pendingAction = 0;
			}
			break;
		default:
			break;
		}
	}
}
