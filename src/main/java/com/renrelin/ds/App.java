/*
 * Keeps the running Application in a static field during onCreate, so code that holds no Context,
 * such as SPUtils, can still reach one.
 */
package com.renrelin.ds;

import android.app.Application;

/**
 * The application the manifest names. getInstance() is the context for toasts and stored
 * settings, so it is set before any activity starts.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
