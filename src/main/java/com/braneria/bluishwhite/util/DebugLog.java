/*
 * Sends messages to Logger.logInfo under a fixed tag whenever the enabled flag is set; the flag
 * starts true and nothing here changes it.
 */
package com.braneria.bluishwhite.util;

import android.os.Environment;

public class DebugLog {

    private static boolean enabled = true;
    private static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    static String tag = "";

    public static void log(String info) {
        if (enabled) {
            Logger.logInfo("braneria", info);
        }
    }
}
