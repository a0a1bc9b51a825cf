/*
 * Plain android.webkit.WebView that turns JavaScript on in both constructors, the two-argument one
 * being the one layout inflation calls, so the loaded page can run scripts and call injected
 * interfaces.
 */
package com.renrelin.ds.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows the game page, created from activity_main. JavaScript is on, since the
 * page talks to the app through the androidObj bridge.
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }
}
