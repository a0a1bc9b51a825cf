/*
 * Keeps the YSDK layer's current activity, set by init, and answers connectivity through it; both
 * getters depend on init having run.
 */
package com.tc.ysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The activity the YSDK layer shows its dialogs on, and the network state.
 */
public class AppUtils {
    private static Activity sCurActivity;

    public static void init(Activity activity) {
        sCurActivity = activity;
    }

    public static Activity getCurActivity() {
        return sCurActivity;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) sCurActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
