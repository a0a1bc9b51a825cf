/*
 * Robolectric tests of MainActivity's game page and its JavaScript bridge. Each test starts from
 * AppLaunch's fresh-process state and drives the page through the androidObj bridge or activity
 * methods. It then idles the main looper so posted work runs before it reads the WebView shadow,
 * toasts or started intents. A few helpers the activity uses, such as toasts, bold text and the
 * privacy dialog, are covered too.
 */
package com.renrelin.ds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.renrelin.ds.auth.widget.MediumBoldTextView;
import com.renrelin.ds.extra.AppWebView;
import com.renrelin.ds.jx.R;
import com.renrelin.ds.utils.PrivacyDialog;
import com.renrelin.ds.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchLoadsTheGamePageWithTheBridgeHalfASecondLater() {
        AppLaunch.newProcess();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Right after setup the WebView does not exist yet, and StopGame must tolerate that. The
        // page is only created, loaded and bridged after 500 ms of looper time.
        assertNull(activity.getWebView());
        activity.StopGame();

        AppLaunch.idle(500);
        ShadowWebView page = shadowOf(activity.getWebView());
        assertEquals(activity.findViewById(R.id.mWebView), activity.getWebView());
        // The r query value may be any run of digits; the rest of the asset URL must match
        // exactly.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches("file:///android_asset/game/gameIndex\\.html\\?r=\\d+"));
        assertTrue(page.getJavascriptInterface("androidObj") instanceof MainActivity.JsBridge);
        // StopGame ran before the page existed, so no script was evaluated at all.
        assertNull(page.getLastEvaluatedJavascript());
    }

    @Test
    public void rewardedUnlockToastsAndCallsThePageBackOnTheUiThread() {
        final MainActivity activity = AppLaunch.launch();
        // The bridge is called on its own looper thread, as a WebView would call it. The first
        // toast appears at once, while the callback into the page is posted to the UI thread.
        onBridgeThread(new Runnable() {
            @Override
            public void run() {
                bridge(activity).playUnLockElemInterAd("{\"elem\":1}");
            }
        });
        assertEquals("播放激励", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getWebView()).getLastEvaluatedJavascript());

        // Running the posted task produces the second toast and the evaluated JavaScript.
        AppLaunch.idle(0);
        assertEquals("激励回调解锁", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:window.h5api.a2j_playUnLockElemInterAdEnd()",
                shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void stopAndResumeRunInThePage() {
        MainActivity activity = AppLaunch.launch();
        activity.StopGame();
        assertEquals("javascript:androidToJS_StopGame()", shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        activity.ResumeGame();
        assertEquals("javascript:androidToJS_ResumeGame()", shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void pageShowPrivacyOpensThePrivacyPolicy() {
        final MainActivity activity = AppLaunch.launch();
        onBridgeThread(new Runnable() {
            @Override
            public void run() {
                bridge(activity).showPrivacy();
            }
        });
        // showPrivacy posts its work to the main looper, so the started intent only exists after
        // idling.
        AppLaunch.idle(0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebView.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("linkUrl").endsWith("/privacy_hhwjr.html"));
        assertEquals("《隐私政策》", intent.getStringExtra("title"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void px2dipRoundsToTheNearestDp() {
        // xhdpi has density 2, so 100 px is exactly 50 dp, and 101 px is 50.5, which rounds up to
        // 51.
        assertEquals(50, MainActivity.px2dip(RuntimeEnvironment.getApplication(), 100));
        assertEquals(51, MainActivity.px2dip(RuntimeEnvironment.getApplication(), 101));
    }

    @Test
    public void dismissClickListenerDismissesAndFinishes() {
        MainActivity activity = AppLaunch.launch();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").show();
        // DismissClickListener is an inner class of the activity, hence the activity.new form; one
        // click must both dismiss the dialog and finish the activity.
        activity.new DismissClickListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void helpersShowToastsAndBoldText() {
        ToastUtils.show("文字");
        assertEquals("文字", ShadowToast.getTextOfLatestToast());
        ToastUtils.show(R.string.privacy_enter);
        // The resource overload resolves the id to its string before toasting.
        assertEquals("同意", ShadowToast.getTextOfLatestToast());

        MediumBoldTextView text = new MediumBoldTextView(RuntimeEnvironment.getApplication());
        text.setText("粗");
        text.layout(0, 0, 100, 50);
        // The paint style is checked only after a full layout and draw pass.
        text.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        assertEquals(Paint.Style.FILL_AND_STROKE, text.getPaint().getStyle());
    }

    @Test
    public void privacyDialogShowDialogIsModalUntilEndDialog() throws Exception {
        // Robolectric's main looper keeps the exception that ends the nested loop, so the modal
        // loop runs on a looper thread of its own.
        final MainActivity activity = AppLaunch.launch();
        // result[0] receives showDialog's return value, and result[1] whether the dialog was
        // showing while its modal loop ran.
        final int[] result = new int[2];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                final PrivacyDialog dialog = new PrivacyDialog(activity);
                // Posted before showDialog blocks, this runs inside the dialog's nested loop and
                // ends it with 3, which showDialog then returns.
                new Handler(Looper.myLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        result[1] = dialog.isShowing() ? 1 : 0;
                        dialog.endDialog(3);
                    }
                });
                result[0] = dialog.showDialog();
            }
        });
        thread.start();
        // The wait is bounded, so a modal loop that never ends leaves the results unset and fails
        // the assertions instead of hanging the run.
        thread.join(10000);
        assertEquals(1, result[1]);
        assertEquals(3, result[0]);
    }

    /** Page calls reach the bridge on a WebView looper thread, not the UI thread. */
    private static void onBridgeThread(Runnable call) {
        // quitSafely lets the already-posted call finish before the looper stops, and the join
        // waits for it, so the call has completed when this method returns.
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        new Handler(thread.getLooper()).post(call);
        thread.quitSafely();
        try {
            thread.join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static MainActivity.JsBridge bridge(MainActivity activity) {
        // The bridge object is the one MainActivity registered under androidObj, taken back from
        // the shadow.
        return (MainActivity.JsBridge) shadowOf(activity.getWebView()).getJavascriptInterface("androidObj");
    }
}
