/*
 * Holds the game activity in a static field, and on Init starts AccountManager with this device's
 * ANDROID_ID, which ties real-name records to the device. getGameActivity returns null until Init
 * has run.
 */
package com.renrelin.ds.utils;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.renrelin.ds.auth.AccountManager;

/**
 * Keeps the game's activity and starts the real-name account with the device id.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static Activity sActivity;

    public static void Init(Activity activity) {
        sActivity = activity;
        AccountManager.Init(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static Activity getGameActivity() {
        return sActivity;
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
