/*
 * Logging for the YSDK layer: debug output is gated by the static sDebug switch, and info output
 * always goes to the Android log.
 */
package com.tc.ysdk.utils;

import android.util.Log;

/**
 * Log of the YSDK layer. Debug lines are written only while sDebug is set (YSDKHelper.Init).
 */
public class YLog {
    public static boolean sDebug;

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
