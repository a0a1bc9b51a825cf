/*
 * Wraps the app's SharedPreferences file behind a singleton. Each call looks the file up again
 * through App.getInstance(), so it needs App.onCreate to have run. Writes use apply, which returns
 * before the value reaches disk, while reads in the same process see the new value at once.
 */
package com.renrelin.ds.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrelin.ds.App;

/**
 * The app's preferences, in SPUtil's file, written with apply.
 */
public class SPUtils {
    private static final SPUtils instance = new SPUtils();

    public static SPUtils getinstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so callers cannot tell an unset key from a
        // stored empty value.
        return preferences().getString(key, "");
    }

    public void putStringApply(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putIntApply(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putLongApply(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
