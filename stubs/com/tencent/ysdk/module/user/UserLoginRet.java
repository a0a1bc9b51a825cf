// Stand-in for the Tencent YSDK sign-in service, which no registry serves: not the real SDK.
package com.tencent.ysdk.module.user;

/**
 * A login result or record: ret 0 is success, platform is ePlatform.val() of the login.
 */
public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
}
