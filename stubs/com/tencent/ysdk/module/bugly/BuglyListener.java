// Stand-in for the Tencent YSDK sign-in service, which no registry serves: not the real SDK.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
}
