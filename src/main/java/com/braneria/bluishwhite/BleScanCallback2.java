package com.braneria.bluishwhite;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback2 implements android.bluetooth.BluetoothAdapter.LeScanCallback {

    final OrderDetailActivity activity;

    BleScanCallback2(OrderDetailActivity orderdetailactivity)
    {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothdevice, int i, byte abyte0[])
    {
        // Each scan result is handed to the UI thread, where BleDeviceFoundTask does the matching.
        activity.runOnUiThread(new BleDeviceFoundTask(this, bluetoothdevice));
    }
}
