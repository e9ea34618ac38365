/*
 * Bluetooth LE scan listener for RepairDetailActivity that hands each found device to a
 * ScanResultRunnable.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class RepairBleScanCallback implements BluetoothAdapter.LeScanCallback {
    final RepairDetailActivity activity;

    RepairBleScanCallback(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] data) {
        // The scan callback may run off the main thread, so matching and connecting are posted to
        // the UI thread.
        activity.runOnUiThread(new ScanResultRunnable(this, device));
    }
}
