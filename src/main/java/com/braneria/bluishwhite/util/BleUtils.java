/*
 * Gathers small helpers for talking to a Bluetooth LE device: obtaining the adapter with a
 * user-facing toast on failure, formatting command and response strings around a one-byte id,
 * comparing strings, and parsing a timeout. Commands are written without a space ("A3" plus two
 * hex digits), while responses are matched in the spaced form ("A3 " plus two hex digits), so the
 * two formats must stay distinct.
 */
package com.braneria.bluishwhite.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.base.BaseActivity;

public class BleUtils {

    /**
     * Returns null, after showing a toast, when the device lacks the BLE feature or no adapter
     * exists, so callers must null-check the result before using it.
     */
    public static BluetoothAdapter getBluetoothAdapter(BaseActivity activity) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            activity.showToastResource(R.string.ble_not_supported);
            return null;
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                activity.showToastResource(R.string.error_bluetooth_not_supported);
                return null;
            } else {
                return bluetoothAdapter;
            }
        }
    }

    public  static String getBaseCommand() {
        return "A100";
    }

    /**
     * Formats the id in upper-case hex, padded to at least two digits: id 10 gives "A30A" and id 1
     * gives "A301", but id 300 gives "A312C", because larger values are not truncated.
     */
    public static String formatCommand(int id) {
        return String.format("A3%02X", id);
    }

    /**
     * Compares against the spaced response form, ignoring case, so "a3 05" matches id 5 but "A305"
     * does not.
     */
    public static boolean matchesCommand(int id, String value) {
        return formatResponse(id).equalsIgnoreCase(value);
    }

    public static boolean isNotEmpty(String code) {
        return !TextUtils.isEmpty(code);
    }

    public static boolean equalsIgnoreCaseIfNotEmpty(String str1, String str2) {
        // A null or empty str2 yields false even when str1 is also empty; otherwise the comparison
        // ignores case.
        return !TextUtils.isEmpty(str2) ? str2.equalsIgnoreCase(str1) : false;
    }

    public  static String formatResponse(int id) {
        return String.format("A3 %02X", id); // 响应指令格式"A3 01"
    }

    public  static boolean isOkResponse(String value) {
        return "A1 00".equalsIgnoreCase(value);
    }

    // 解析超时时间，默认30
    public static int parseTimeout(String value) {
        // Any empty, null or non-numeric value leaves the default of 30; a numeric value such as
        // "0" or "-5" is returned as is, without a range check.
        int timeOut = 30;
        if (!TextUtils.isEmpty(value)) {
            try {
                timeOut = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeOut;
    }
}
