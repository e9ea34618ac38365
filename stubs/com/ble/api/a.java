// Stand-in for the BLE vendor library's hex helper: bytes as upper-case hex pairs separated by single
// spaces, e.g. {0xA1, 0x00} -> "A1 00".
package com.ble.api;

public class a {

    public static String a(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(String.format("%02X", b & 0xFF));
            }
        }
        return text.toString();
    }
}
