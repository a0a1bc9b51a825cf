/*
 * Test helper that simulates a cold start. newProcess resets the static flags and caches that
 * earlier tests leave behind, and gives the emulated device a fixed ANDROID_ID. launch then
 * creates MainActivity through its full lifecycle and runs the main looper for 500 ms, so the
 * delayed start-up work has happened.
 */
package com.renrelin.ds;

import android.os.Looper;
import android.provider.Settings;

import com.renrelin.ds.auth.AccountManager;
import com.renrelin.ds.auth.AuthenticationUtils;
import com.tc.ysdk.api.YSDKDemoApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, on a device with an id, after clearing what an earlier launch in
 * the same JVM left in static fields (a new process starts without it).
 */
public final class AppLaunch {
    public static final String DEVICE_ID = "device-1";

    public static MainActivity launch() {
        newProcess();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The game page is set up by delayed main-looper work; 500 ms of looper time lets it run,
        // as MainActivityTest checks.
        idle(500);
        return activity;
    }

    public static void newProcess() {
        setStatic(AuthenticationUtils.class, "bCall", false);
        setStatic(YSDKDemoApi.class, "sNetworkDialog", null);
        // Public fields are reset directly; private ones go through setStatic.
        YSDKDemoApi.mAntiAddictExecuteState = false;
        AccountManager.Init = false;
        AccountManager.mDeviceId = "";
        // Utils.Init reads this id into AccountManager, so records saved during a test are matched
        // against device-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes a private static field by reflection; a missing or inaccessible field fails the test
     * as an AssertionError.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
