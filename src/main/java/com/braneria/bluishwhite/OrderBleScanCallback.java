/*
 * Bluetooth LE scan listener for OrderDetailActivity that wraps each found device in a
 * BleDeviceFoundTask run on the UI thread.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class OrderBleScanCallback implements android.bluetooth.BluetoothAdapter.LeScanCallback {

    /**
     * Reached by BleDeviceFoundTask through this callback, which is passed to it.
     */
    final OrderDetailActivity activity;

    OrderBleScanCallback(OrderDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        // Each scan result is handed to the UI thread, where BleDeviceFoundTask does the matching.
        activity.runOnUiThread(new BleDeviceFoundTask(this, device));
    }
}
