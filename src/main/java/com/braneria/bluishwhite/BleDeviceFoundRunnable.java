package com.braneria.bluishwhite;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.braneria.bluishwhite.util.BleUtils;

class BleDeviceFoundRunnable implements Runnable {

	final BleScanCallback scanCallback;
	private final BluetoothDevice device;
	BleDeviceFoundRunnable(BleScanCallback scanCallback, BluetoothDevice device) {
		this.scanCallback = scanCallback;
		this.device = device;
	}

	@Override
	public void run() {
		final String address = device.getAddress();
		Log.e("braneria", "getName:" + address + "  getAddress:" + device.getAddress());
		
		// Only a device whose address equals bleMac, ignoring case, is used.
		// bleOrderStarted is set before the call, so later scan results are skipped.
		if (MainActivity.bleService != null && !scanCallback.activity.bleOrderStarted && BleUtils.equalsIgnoreCaseIfNotEmpty(address, scanCallback.activity.bleMac)) {
			scanCallback.activity.bleOrderStarted = true;
			MainActivity.bleService.a(address, false);
		}
	}

}
