/*
 * Shows short toasts from a string or a string resource, using the App instance captured when the
 * class first loads, so callers need no context.
 */
package com.renrelin.ds.utils;

import android.widget.Toast;

import com.renrelin.ds.App;

public class ToastUtils {

    private static App mAppContext = App.getInstance();
    public static void show(String msg) {
        Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int msgResId) {
        Toast.makeText(mAppContext, msgResId, Toast.LENGTH_SHORT).show();
    }
}
