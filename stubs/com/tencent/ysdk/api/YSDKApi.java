// Stand-in for the Tencent YSDK sign-in service, which no registry serves: not the real SDK.
// It keeps one login record in memory: login records a login on the given platform and tells the
// user listener on the main thread; anti-addiction instructions come only from a caller's own
// call through the registered listener.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

public class YSDKApi {
    /** ret of getLoginRecord when nobody is logged in. */
    private static final int RET_NOT_LOGGED_IN = 1;

    private static UserListener sUserListener;
    private static AntiAddictListener sAntiAddictListener;
    private static boolean sAntiAddictLogEnable;
    private static ePlatform sLoggedIn;
    private static final List<AntiAddictRet> sReported = new ArrayList<AntiAddictRet>();

    public static void init() {
        sLoggedIn = null;
        sReported.clear();
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        sAntiAddictListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        sAntiAddictLogEnable = enable;
    }

    /**
     * Unlike the real SDK, logs in at once with no authorization screen or network; the listener
     * hears of it on a later main-looper pass.
     */
    public static void login(ePlatform platform) {
        sLoggedIn = platform;
        final UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sUserListener != null) {
                    sUserListener.onLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        sLoggedIn = null;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.ret = sLoggedIn == null ? RET_NOT_LOGGED_IN : 0;
        ret.flag = ret.ret;
        ret.platform = sLoggedIn == null ? 0 : sLoggedIn.val();
    }

    /**
     * No launched account waits in the stand-in: switching to it fails, keeping the local account
     * succeeds while one is logged in.
     */
    public static boolean switchUser(boolean switchToLaunchUser) {
        return !switchToLaunchUser && sLoggedIn != null;
    }

    /**
     * Kept only in memory here, where the real SDK sends the report to its server.
     */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        sReported.add(ret);
        if (sAntiAddictLogEnable) {
            Log.d("YSDKApi", "anti-addiction instruction " + ret.type + " executed at " + timestamp);
        }
    }

    public static List<AntiAddictRet> getReportedAntiAddict() {
        return sReported;
    }

    /** The stand-in has no device-identity service. */
    public static String getQImei() {
        return "";
    }

    public static String getQImei36() {
        return "";
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
