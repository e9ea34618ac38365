package com.braneria.bluishwhite;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.util.Log;

import com.ble.api.a;
import com.braneria.bluishwhite.util.KeyValue;

/**
 * Only two callbacks reach the activity: services discovered and characteristic changed. The
 * others only log.
 */
class BleConnectionCallback extends com.ble.ble.a_2 {

    final OrderDetailActivity activity;

    BleConnectionCallback(OrderDetailActivity orderdetailactivity)
    {
        super();
        activity = orderdetailactivity;
    }

    @Override
    public void a(String s)
    {
        Log.i("demoapp", (new StringBuilder()).append("demoapponConnected() - ").append(s).toString());
        MainActivity.bleService.a(s, 60000);
    }

    @Override
    public void a(String s, int i)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponServicesUndiscovered() - ").append(s).append(", status = ").append(i).toString());
    }

    @Override
    public void a(String s, int i, int j)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponConnectionError() - ").append(s).append(", status = ").append(i).append(", newState = ").append(j).toString());
    }

    @Override
    public void a(String s, BluetoothGattCharacteristic bluetoothgattcharacteristic)
    {
        String s1 = bluetoothgattcharacteristic.getUuid().toString();
        // The raw characteristic bytes are converted with a.a before they are logged and
        // forwarded.
        String s2 = a.a(bluetoothgattcharacteristic.getValue());
        Log.i("demoapp", (new StringBuilder()).append("demoapponCharacteristicChanged() - ").append(s).append(", ").append(s1).append(", ").append(s2).toString());
        // Posts what 1 with KeyValue(device address, converted value), so the value is handled on
        // timeoutHandler's thread.
        Message message = activity.timeoutHandler.obtainMessage(1, new KeyValue(s, s2));
        activity.timeoutHandler.sendMessage(message);
    }

    @Override
    public void b(String s)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponConnectTimeout() - ").append(s).toString());
    }

    @Override
    public void b(String s, int i, int j)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponReadRemoteRssi() - ").append(s).append(", status = ").append(j).append(", rssi = ").append(i).toString());
    }

    @Override
    public void c(String s)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponDisconnected() - ").append(s).toString());
    }

    @Override
    public void d(String s)
    {
        Log.e("demoapp", (new StringBuilder()).append("demoapponServicesDiscovered() - ").append(s).toString());
        // Posts what 0 with the device address after a 500 ms delay rather than at once.
        Message message = activity.timeoutHandler.obtainMessage(0, s);
        activity.timeoutHandler.sendMessageDelayed(message, 500L);
    }
}
