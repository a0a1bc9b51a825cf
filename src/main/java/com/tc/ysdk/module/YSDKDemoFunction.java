package com.tc.ysdk.module;

/**
 * One YSDK function whose result IShowView.showResult shows.
 */
public abstract class YSDKDemoFunction {
}
