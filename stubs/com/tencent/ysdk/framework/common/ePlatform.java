// Stand-in for the Tencent YSDK sign-in service, which no registry serves: not the real SDK.
package com.tencent.ysdk.framework.common;

/**
 * The platforms a user logs in on, with the number a login record carries.
 */
public enum ePlatform {
    QQ(1), WX(2), Guest(7);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
