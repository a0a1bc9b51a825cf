// Stand-in for the Tencent YSDK sign-in service, which no registry serves: not the real SDK.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void onLoginNotify(UserLoginRet ret);
}
