/*
 * UI callbacks the YSDK layer calls into; YSDKHelper.Init stores the implementation in
 * YSDKDemoApi.sShowView.
 */
package com.tc.ysdk;

import com.tc.ysdk.module.BaseModule;
import com.tc.ysdk.module.YSDKDemoFunction;

/**
 * What the YSDK layer shows through the game's screen.
 */
public interface IShowView {
    void showToastTips(String info);

    void hideProgressBar();

    void showModule(BaseModule module);

    void showResult(String func, YSDKDemoFunction function);
}
