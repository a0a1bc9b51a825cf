/*
 * Wires the game activity into the YSDK layer through static state. Init stores the activity
 * weakly in YSDKDemoApi and strongly in AppUtils, along with the view callback, the default level
 * and the debug flag. Init must run before the resume and pause forwards, which read the activity
 * back from AppUtils.
 */
package com.tc.ysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tc.ysdk.api.YSDKDemoApi;
import com.tc.ysdk.utils.AppUtils;
import com.tc.ysdk.utils.SPUtils;
import com.tc.ysdk.utils.YLog;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.ref.WeakReference;

/**
 * Joins the game's activity to the YSDK layer.
 */
public class YSDKHelper {
    /**
     * Bound to the main looper, so postDelay runs its runnable on the UI thread whichever thread
     * calls it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * level becomes the default level (1 turns off the automatic guest login after logout); debug
     * turns the debug log on.
     */
    public static void Init(Activity activity, int level, boolean debug, IShowView showView) {
        YSDKDemoApi.sActivityRef = new WeakReference<Activity>(activity);
        YSDKDemoApi.sShowView = showView;
        // Must come before the level is stored, because SPUtils opens its preferences through
        // AppUtils' activity.
        AppUtils.init(activity);
        SPUtils.setYSDKDefaultLevel(level);
        YLog.sDebug = debug;
    }

    public static void onMainActivityResume() {
        YSDKApi.onResume(AppUtils.getCurActivity());
    }

    public static void onMainActivityPause() {
        YSDKApi.onPause(AppUtils.getCurActivity());
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
