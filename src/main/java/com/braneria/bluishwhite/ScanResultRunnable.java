/*
 * Checks one scanned Bluetooth device against the repair detail's Bluetooth MAC. On the first
 * match, and only while MainActivity.bleService exists, it sets the activity's bleStarted and
 * passes the address on to bleService.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.braneria.bluishwhite.util.BleUtils;

class ScanResultRunnable implements Runnable {
    final RepairBleScanCallback scanner;
    /**
     * The device from one scan result; only its address is used.
     */
    private final BluetoothDevice device;

    ScanResultRunnable(RepairBleScanCallback scanner, BluetoothDevice device) {
        this.scanner = scanner;
        this.device = device;
    }

    @Override
    public void run() {
        String addr = device.getAddress();
        Log.e("braneria", "getName:" + addr + "  getAddress:" + device.getAddress());
        // bleStarted lets only the first match act. repairDetail must be non-null whenever a scan is
        // running.
        if (MainActivity.bleService != null && !scanner.activity.bleStarted
                && BleUtils.equalsIgnoreCaseIfNotEmpty(addr, scanner.activity.repairDetail.getBtMac())) {
            // 当完成搜索后，将标志置为true，不再处理后续搜索到的设备
            scanner.activity.bleStarted = true;
            MainActivity.bleService.b(15000);
            MainActivity.bleService.a(addr, false);
        }
    }
}
