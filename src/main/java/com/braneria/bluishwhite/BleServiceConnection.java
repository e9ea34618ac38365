/*
 * Ties service binding to the static MainActivity.bleService. On connect it takes the service
 * object from the binder, registering activity.bleCallback, and turns scanning off before applying
 * its settings. On disconnect it sets the static to null.
 */
package com.braneria.bluishwhite;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BleServiceConnection implements ServiceConnection {

	final MainActivity activity;
	BleServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MainActivity.bleService = ((com.ble.ble.b_2) service).a(activity.bleCallback);
		MainActivity.bleService.a(1);
		MainActivity.bleService.setScanEnabled(false);
		MainActivity.bleService.b(15000);
		MainActivity.bleService.a();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Code such as BleDeviceFoundRunnable checks bleService for null before use, so after this
		// no further BLE commands are issued.
		MainActivity.bleService = null;
	}

}
