/*
 * Receives BLE events as overrides of com.ble.ble.a_2 and passes on to
 * OrderDetailActivity.bleHandler the two that the order screen acts on. Most overrides only log
 * the device address and status values under the demoapp tag. A characteristic change reaches the
 * handler as what 1 with a KeyValue, and d sends what 0 with the address after a delay. The
 * one-argument a calls MainActivity.bleService.a with the address, so MainActivity.bleService has
 * to be set before events arrive.
 */
package com.braneria.bluishwhite;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.util.Log;

import com.ble.api.a;
import com.braneria.bluishwhite.util.KeyValue;

class BleConnectionCallback extends com.ble.ble.a_2 {

    final OrderDetailActivity activity;

    BleConnectionCallback(OrderDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void a(String address)
    {
        Log.i("demoapp", (new StringBuilder()).append("demoapponConnected() - ").append(address).toString());
        // Hands the same address back to the shared MainActivity.bleService together with 60000,
        // and does nothing else.
        MainActivity.bleService.a(address, 60000);
    }

    @Override
    public void a(String address, int status)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponServicesUndiscovered() - ").append(address).append(", status = ").append(status).toString());
    }

    @Override
    public void a(String address, int status, int newState)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponConnectionError() - ").append(address).append(", status = ").append(status).append(", newState = ").append(newState).toString());
    }

    @Override
    public void a(String address, BluetoothGattCharacteristic characteristic)
    {
        String uuid = characteristic.getUuid().toString();
        // The characteristic's raw bytes go through a.a to get the String that is logged here and
        // then sent to the handler.
        String value = a.a(characteristic.getValue());
        Log.i("demoapp", (new StringBuilder()).append("demoapponCharacteristicChanged() - ").append(address).append(", ").append(uuid).append(", ").append(value).toString());
        // Posts what 1 with KeyValue(device address, converted value), so the value is handled on
        // bleHandler's thread.
        Message message = activity.bleHandler.obtainMessage(1, new KeyValue(address, value));
        activity.bleHandler.sendMessage(message);
    }

    @Override
    public void b(String address)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponConnectTimeout() - ").append(address).toString());
    }

    @Override
    public void b(String address, int rssi, int status)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponReadRemoteRssi() - ").append(address).append(", status = ").append(status).append(", rssi = ").append(rssi).toString());
    }

    @Override
    public void c(String address)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponDisconnected() - ").append(address).toString());
    }

    @Override
    public void d(String address)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponServicesDiscovered() - ").append(address).toString());
        Message message = activity.bleHandler.obtainMessage(0, address);
        // The message is queued 500 ms after this callback rather than at once, and the handler's
        // own thread then acts on the address.
        activity.bleHandler.sendMessageDelayed(message, 500L);
    }
}
