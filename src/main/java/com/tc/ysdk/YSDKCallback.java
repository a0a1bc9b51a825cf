/*
 * Routes YSDK listener events into YSDKDemoApi. A login code of 0 counts as success. Any other
 * code shows the network dialog when offline, or otherwise a toast with the flag. Every
 * anti-addiction result is passed on to be executed.
 */
package com.tc.ysdk;

import com.tc.ysdk.api.YSDKDemoApi;
import com.tc.ysdk.utils.AppUtils;
import com.tc.ysdk.utils.YLog;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Receives the YSDK's login results and anti-addiction instructions and hands them to
 * YSDKDemoApi.
 */
public class YSDKCallback implements UserListener, AntiAddictListener {

    @Override
    public void onLoginNotify(UserLoginRet ret) {
        YLog.d(YSDKDemoApi.TAG, "login ret: " + ret.ret + ", flag: " + ret.flag);
        if (ret.ret == 0) {
            YSDKDemoApi.userLoginSuc();
        } else if (!AppUtils.isNetworkAvailable()) {
            YSDKDemoApi.showNetworkDialog();
        } else {
            YSDKDemoApi.sShowView.showToastTips("登录失败 flag: " + ret.flag);
        }
    }

    @Override
    public void onAntiAddictNotify(AntiAddictRet ret) {
        YSDKDemoApi.executeInstruction(ret);
    }
}
