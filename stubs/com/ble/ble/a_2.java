// Stand-in for the BLE vendor library's callback class: BleService reports device events through it.
// Every event has an empty default; subclasses override the ones they handle.
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class a_2 {

    /** connected */
    public void a(String address) {
    }

    /** services not discovered */
    public void a(String address, int status) {
    }

    /** connection error */
    public void a(String address, int status, int newState) {
    }

    /** characteristic changed: the device's reply */
    public void a(String address, BluetoothGattCharacteristic characteristic) {
    }

    /** connect timeout */
    public void b(String address) {
    }

    /** remote rssi read */
    public void b(String address, int rssi, int status) {
    }

    /** disconnected */
    public void c(String address) {
    }

    /** services discovered */
    public void d(String address) {
    }
}
