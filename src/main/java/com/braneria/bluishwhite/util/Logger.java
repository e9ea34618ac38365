/*
 * Static logging entry points by level (error, debug and info), plus a tagged variant that also
 * takes a type string, each receiving a tag and a message; DebugLog routes its output through
 * logInfo.
 */
package com.braneria.bluishwhite.util;

import java.text.SimpleDateFormat;

public class Logger {
    // 日志TAG
    private static String logTag = null;
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void logError(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logTagged(String tag, String type, String msg) {
    }
}
