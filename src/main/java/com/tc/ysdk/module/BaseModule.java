package com.tc.ysdk.module;

/**
 * A screen of YSDK functions that a login on a platform leads to.
 */
public abstract class BaseModule {
}
