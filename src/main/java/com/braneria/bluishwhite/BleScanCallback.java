/*
 * Moves each BLE scan result onto the UI thread with runOnUiThread, where BleDeviceFoundRunnable
 * checks the device's address; rssi and the scan record are not passed on.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements LeScanCallback {

	final MainActivity activity;
	BleScanCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		activity.runOnUiThread(new BleDeviceFoundRunnable(this, device));
	}

}
