// Stand-in for the BLE vendor library's binder: what BleService.onBind returns; a(callback)
// registers the callback and hands out the service.
package com.ble.ble;

import android.os.Binder;

public class b_2 extends Binder {

    private final BleService service;

    b_2(BleService service) {
        this.service = service;
    }

    public BleService a(a_2 callback) {
        service.a(callback);
        return service;
    }
}
