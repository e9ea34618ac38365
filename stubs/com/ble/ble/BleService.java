// Stand-in for the BLE vendor library's BleService. It stands in for the device too: connecting to
// an address reports "connected" and "services discovered", a written hex command is acknowledged
// by the device echoing the command's bytes as a characteristic change, and disconnecting reports
// "disconnected". Callbacks are delivered on the main looper.
package com.ble.ble;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleService extends Service {

    private static final UUID REPLY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<a_2> callbacks = new ArrayList<a_2>();
    private final Map<String, Integer> connectionTimeouts = new HashMap<String, Integer>();
    private int mode;
    private boolean scanEnabled = true;
    private int scanTimeout;
    private boolean initialized;

    private interface Event {
        void deliver(a_2 callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new b_2(this);
    }

    /** registers a callback */
    public void a(a_2 callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** unregisters a callback */
    public void b(a_2 callback) {
        callbacks.remove(callback);
    }

    public void a(int mode) {
        this.mode = mode;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    public void b(int timeout) {
        scanTimeout = timeout;
    }

    public void a() {
        initialized = true;
    }

    public void a(String address, int timeout) {
        connectionTimeouts.put(address, timeout);
    }

    /** connects: the device answers with connected, then services discovered */
    public void a(final String address, boolean option) {
        post(new Event() {
            @Override
            public void deliver(a_2 callback) {
                callback.a(address);
            }
        });
        post(new Event() {
            @Override
            public void deliver(a_2 callback) {
                callback.d(address);
            }
        });
    }

    /** writes a hex command: the device acknowledges with the same bytes */
    public void connectAndSend(final String address, String hexCommand, boolean option) {
        final BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(REPLY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        reply.setValue(toBytes(hexCommand));
        post(new Event() {
            @Override
            public void deliver(a_2 callback) {
                callback.a(address, reply);
            }
        });
    }

    /** disconnects */
    public void disconnect(final String address) {
        connectionTimeouts.remove(address);
        post(new Event() {
            @Override
            public void deliver(a_2 callback) {
                callback.c(address);
            }
        });
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (a_2 callback : new ArrayList<a_2>(callbacks)) {
                    event.deliver(callback);
                }
            }
        });
    }

    private static byte[] toBytes(String hex) {
        String digits = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
