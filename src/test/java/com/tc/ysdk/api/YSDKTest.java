/*
 * Robolectric tests of the app's YSDK wrapper, YSDKDemoApi and YSDKHelper, against the YSDKApi
 * class in use here: guest login on launch, logging in again after a logout or a bad record, the
 * network and account-choice dialogs, and the handling of anti-addiction instructions.
 * loggedInPlatform reads YSDKApi's single login record, giving the platform number (7 guest, 1 QQ)
 * or -1 when nobody is logged in. Tests drive the wrapper by calling its static listeners
 * directly, and use AppLaunch.idle or the main looper to run posted work before asserting;
 * setNetwork swaps the active network ConnectivityManager reports.
 */
package com.tc.ysdk.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.renrelin.ds.AppLaunch;
import com.renrelin.ds.MainActivity;
import com.tc.ysdk.R;
import com.tc.ysdk.YSDKHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YSDKTest {

    private static int loggedInPlatform() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // YSDKApi sets ret 0 only while someone is logged in, so -1 never clashes with a platform
        // number.
        return ret.ret == 0 ? ret.platform : -1;
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how these tests model being offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the button posted, such as a login whose result YSDKApi hands to the
        // listener in a main-thread post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fixed title, content and url let dialogs and the web page be matched; type and modal choose
     * how the wrapper handles the instruction.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已用完";
        ret.url = "https://static.example/anti.html";
        return ret;
    }

    @Test
    public void launchLogsInAsGuestAndStoresTheRealNameFlag() {
        MainActivity activity = AppLaunch.launch();
        // The success toast comes after the posted login result reaches the listener during
        // launch.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(7, loggedInPlatform());
        assertTrue(activity.getSharedPreferences("ysdk_settings", Context.MODE_PRIVATE).getBoolean("real_name", false));
    }

    @Test
    public void aBadLoginRecordToastsAndLogsOutThenLogsInAgain() {
        AppLaunch.launch();
        YSDKApi.logout();
        // After logout the record has ret 1, so this success callback meets a bad record.
        YSDKDemoApi.userLoginSuc();
        assertEquals("UserLogin error!!!", ShadowToast.getTextOfLatestToast());
        // The two idles split the wait at 999 and 1000, pinning when the logout-and-login-again
        // step takes effect.
        AppLaunch.idle(999);
        assertEquals(-1, loggedInPlatform());
        AppLaunch.idle(1);
        assertEquals(7, loggedInPlatform());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLogsInAgainUnlessTheDefaultLevelIsOne() {
        MainActivity activity = AppLaunch.launch();
        // The second argument is the default level: at 1 a logout is not followed by a new login
        // and userLogin does nothing, while at 2 userLogin logs in again, as the checks below
        // show.
        YSDKHelper.Init(activity, 1, true, activity);
        YSDKDemoApi.userLogout();
        AppLaunch.idle(2000);
        assertEquals(-1, loggedInPlatform());

        YSDKDemoApi.userLogin();
        assertEquals(-1, loggedInPlatform());
        YSDKHelper.Init(activity, 2, true, activity);
        YSDKDemoApi.userLogin();
        assertEquals(7, loggedInPlatform());
    }

    @Test
    public void loginNeedsTheNetworkAndAFailureWithoutItShowsOneNetworkDialog() {
        AppLaunch.launch();
        setNetwork(false);
        // Offline, userLogin must not log in.
        YSDKDemoApi.userLogin();
        assertEquals(-1, loggedInPlatform());

        UserLoginRet failed = new UserLoginRet();
        failed.ret = 1;
        failed.flag = 3000;
        // A failed login arriving while offline must bring up the network dialog.
        YSDKDemoApi.sUserListener.onLoginNotify(failed);
        AppLaunch.idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败，请确保网络通畅。", shadowOf(dialog).getMessage().toString());
        // Confirming while still offline leaves nobody logged in.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, loggedInPlatform());

        // Asking again while the dialog exists must reuse the same AlertDialog rather than build a
        // second one.
        YSDKDemoApi.showNetworkDialog();
        AppLaunch.idle(0);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialog.isShowing());
        setNetwork(true);
        // With the network back, confirming the same dialog logs in as guest.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(7, loggedInPlatform());

        // Online, the same failure only toasts its flag and shows no dialog.
        YSDKDemoApi.sUserListener.onLoginNotify(failed);
        assertEquals("登录失败 flag: 3000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedActivityGetsANetworkDialogOfItsOwn() {
        // A fresh activity is built without AppLaunch.launch; after recreate the network dialog
        // must be a new one for the new activity, not the one kept from before.
        AppLaunch.newProcess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        YSDKDemoApi.showNetworkDialog();
        AppLaunch.idle(500);
        AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
        click(old, DialogInterface.BUTTON_POSITIVE);

        controller.recreate();
        YSDKDemoApi.showNetworkDialog();
        AppLaunch.idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(old, dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void accountChoiceAndLoginWayDialogs() {
        AppLaunch.launch();
        YSDKDemoApi.choseUserToLogin();
        AppLaunch.idle(0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异账号提示", shadowOf(choice).getTitle().toString());
        // Positive keeps the local account; YSDKApi.switchUser(false) succeeds here because a
        // guest is logged in.
        click(choice, DialogInterface.BUTTON_POSITIVE);
        assertEquals("选择使用本地账号", ShadowToast.getTextOfLatestToast());
        assertEquals(7, loggedInPlatform());

        YSDKDemoApi.choseUserToLogin();
        AppLaunch.idle(0);
        // Neutral leads to a fresh login, shown by the success toast.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        YSDKDemoApi.showLoginDialog();
        AppLaunch.idle(0);
        AlertDialog way = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择登陆方式", shadowOf(way).getTitle().toString());
        // Positive in the login-way dialog picks QQ, so the record's platform becomes 1.
        click(way, DialogInterface.BUTTON_POSITIVE);
        // showedToast is needed because the success toast follows and becomes the latest.
        assertTrue(ShadowToast.showedToast("选择使用QQ登陆"));
        assertEquals(1, loggedInPlatform());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipInstructionsShowOneAtATimeAndAreReported() {
        AppLaunch.launch();
        AntiAddictRet tip = instruction(1, 0);
        YSDKDemoApi.sAntiAddictListener.onAntiAddictNotify(tip);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle().toString());
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());

        // A second instruction while the tip is open is dropped: no new dialog, and only the first
        // is reported.
        YSDKDemoApi.sAntiAddictListener.onAntiAddictNotify(instruction(2, 0));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, YSDKApi.getReportedAntiAddict().size());
        // Closing a type 1 tip leaves the login alone.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(7, loggedInPlatform());

        AntiAddictRet logout = instruction(2, 0);
        YSDKDemoApi.sAntiAddictListener.onAntiAddictNotify(logout);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, second);
        // Confirming a type 2 instruction logs out, and a guest login follows after idling 1000.
        click(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, loggedInPlatform());
        AppLaunch.idle(1000);
        assertEquals(7, loggedInPlatform());
        // Reports keep arrival order, and the dropped instruction never appears.
        assertEquals(tip, YSDKApi.getReportedAntiAddict().get(0));
        assertEquals(logout, YSDKApi.getReportedAntiAddict().get(1));
    }

    @Test
    public void webInstructionShowsThePageAndAModalOneLogsOutOnClose() {
        MainActivity activity = AppLaunch.launch();
        AntiAddictRet web = instruction(3, 1);
        YSDKDemoApi.sAntiAddictListener.onAntiAddictNotify(web);
        // Type 3 opens a popup whose WebView loads the url, and the instruction is reported when
        // it is shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://static.example/anti.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(web, YSDKApi.getReportedAntiAddict().get(0));

        // Ignored while the popup is open, as the unchanged report count shows.
        YSDKDemoApi.sAntiAddictListener.onAntiAddictNotify(instruction(1, 0));
        assertEquals(1, YSDKApi.getReportedAntiAddict().size());
        // Because modal is 1, closing the popup logs out and clears the executing flag.
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(-1, loggedInPlatform());
        assertFalse(YSDKDemoApi.mAntiAddictExecuteState);
    }
}
