package com.braneria.bluishwhite;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.util.Log;

import com.ble.api.a;
import com.ble.ble.a_2;
import com.braneria.bluishwhite.util.KeyValue;

/**
 * Two callbacks feed scanHandler for BleCommandHandler: what 0 carries the address to send a
 * command to, and what 1 carries a reply.
 */
class BleEventCallback extends a_2 {

	final MainActivity activity;
	BleEventCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String address) {
		Log.i("braneria", "onConnected() - " + address);
		MainActivity.bleService.a(address, 60000);
	}

	@Override
	public void a(String address, BluetoothGattCharacteristic characteristic) {
		String key = characteristic.getUuid().toString();
		String value = a.a(characteristic.getValue());
		Log.i("braneria", "yuebaionCharacteristicChanged() - " + address + ", " + key + ", " + value);

		// The KeyValue key is the device address, not the UUID; BleCommandHandler passes it
		// back to bleService.d.
		Message msg = activity.scanHandler.obtainMessage(1, new KeyValue(address, value));
		activity.scanHandler.sendMessage(msg);
	}

	@Override
	public void a(String address, int status, int newState) {
		Log.w("braneria", "onConnectionError() - " + address + ", status = " + status + ", newState = " + newState);
	}

	@Override
	public void b(String address) {
		Log.w("braneria", "onConnectTimeout() - " + address);
	}

	@Override
	public void b(String address, int rssi, int status) {
		Log.e("braneria", "yuebaionReadRemoteRssi() - " + address + ", status = " + status + ", rssi = " + rssi);
	}

	@Override
	public void c(String address) {
		Log.w("braneria", "onDisconnected() - " + address);
	}

	@Override
	public void d(String address) {
		Log.i("braneria", "onServicesDiscovered() - " + address);

		// 延时完成
		Message msg = activity.scanHandler.obtainMessage(0, address);
		// 500 ms later, BleCommandHandler sends this address the command for
		// pendingOrderAction.
		activity.scanHandler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void a(String address, int status) {
		Log.e("braneria", "onServicesUndiscovered() - " + address + ", status = " + status);
	}

}
