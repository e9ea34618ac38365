/*
 * Receives BLE events for RepairDetailActivity and turns two of them into messages on its
 * bleHandler. The d callback queues what 0 with the device address 500 ms later, and the
 * characteristic callback queues what 1 with the address and the value string;
 * RepairCommandHandler's cases 0 and 1 handle them. Apart from one call to
 * MainActivity.bleService, the other overrides only log.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.util.Log;

import com.ble.api.a;
import com.braneria.bluishwhite.util.KeyValue;

class BleGattCallback extends com.ble.ble.a_2 {
    final RepairDetailActivity activity;

    BleGattCallback(RepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String mac, int status, int newState) {
        Log.e("braneria", "yuebaionConnectionError() - " + mac + ", status = " + status + ", newState = " + newState);
    }

    @Override
    public void a(String mac) {
        Log.i("braneria", "yuebaionConnected() - " + mac);
        // MainActivity.bleService is static and must be set before this fires, or the call throws
        // NullPointerException.
        MainActivity.bleService.a(mac, 60000);
    }

    @Override
    public void a(String mac, int status) {
        Log.e("braneria", "yuebaionServicesUndiscovered() - " + mac + ", status = " + status);
    }

    @Override
    public void a(String mac, BluetoothGattCharacteristic characteristic) {
        // hands the device's reply over to the command handler
        String uuid = characteristic.getUuid().toString();
        String data = a.a(characteristic.getValue());
        Log.i("braneria", "yuebaionCharacteristicChanged() - " + mac + ", " + uuid + ", " + data);
        // The key is the address and the value the string a.a makes from the raw bytes;
        // RepairCommandHandler reads them back as kv.key and kv.value.
        Message ui = activity.bleHandler.obtainMessage(1, new KeyValue(mac, data));
        activity.bleHandler.sendMessage(ui);
    }

    @Override
    public void b(String mac) {
        Log.e("braneria", "yuebaionConnectTimeout() - " + mac);
    }

    @Override
    public void b(String mac, int rssi, int status) {
        Log.e("braneria", "yuebaionReadRemoteRssi() - " + mac + ", status = " + status + ", rssi = " + rssi);
    }

    @Override
    public void c(String mac) {
        Log.e("braneria", "yuebaionDisconnected() - " + mac);
    }

    @Override
    public void d(String mac) {
        Log.e("braneria", "yuebaionServicesDiscovered() - " + mac);
        Message ui = activity.bleHandler.obtainMessage(0, mac);
        activity.bleHandler.sendMessageDelayed(ui, 500);
    }
}
