/*
 * A Runnable that OrderBleScanCallback builds for one scanned device. Its run method compares the
 * device address with the order's btMac and starts a single connection. It reads and sets
 * activity.bluetoothReady, a flag shared with the rest of the order screen.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.braneria.bluishwhite.util.BleUtils;

class BleDeviceFoundTask implements Runnable {

    private final BluetoothDevice device;
    final OrderBleScanCallback scanCallback;

    BleDeviceFoundTask(OrderBleScanCallback scanCallback, BluetoothDevice device)
    {
        super();
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run()
    {
        String address = device.getAddress();
        Log.e("demoapp", (new StringBuilder()).append("getName:").append(address).append("  getAddress:").append(device.getAddress()).toString());
        // connect only once, to the device whose address matches the order
        if(MainActivity.bleService != null && !scanCallback.activity.bluetoothReady && BleUtils.equalsIgnoreCaseIfNotEmpty(address, scanCallback.activity.orderInfo.btMac))
        {
            // The flag is set before the connect calls, so a later run for the same address finds
            // it true and does nothing.
            scanCallback.activity.bluetoothReady = true;
            MainActivity.bleService.b(15000);
            MainActivity.bleService.a(address, false);
        }
    }
}
