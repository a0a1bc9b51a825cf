// Stand-in for the Tencent YSDK sign-in service, which no registry serves: not the real SDK.
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction instruction: type 1 tip, 2 tip then logout, 3 web page at url; modal 1 logs
 * out when the page closes.
 */
public class AntiAddictRet {
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
