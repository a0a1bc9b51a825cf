/*
 * Stores the YSDK settings in a private preferences file opened through AppUtils' current
 * activity, so AppUtils.init must run first. Writes go through apply.
 */
package com.tc.ysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The YSDK layer's settings: the real-name flag of the last login and the default level.
 */
public class SPUtils {
    private static final String FILE_NAME = "ysdk_settings";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_DEFAULT_LEVEL = "ysdk_default_level";

    private static SharedPreferences preferences() {
        return AppUtils.getCurActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setRealName(boolean realName) {
        preferences().edit().putBoolean(KEY_REAL_NAME, realName).apply();
    }

    public static void setYSDKDefaultLevel(int level) {
        preferences().edit().putInt(KEY_DEFAULT_LEVEL, level).apply();
    }

    public static int getYSDKDefaultLevel() {
        // Reads 0 until setYSDKDefaultLevel has stored a level.
        return preferences().getInt(KEY_DEFAULT_LEVEL, 0);
    }
}
