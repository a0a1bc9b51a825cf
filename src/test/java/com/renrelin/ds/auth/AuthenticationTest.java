/*
 * Robolectric tests of the real-name flow. Launching after the agreement shows
 * AuthenticationDialog, whose submit validates the name and id, saves a UserInfo for this device
 * and opens AuthenticationInfoDialog. Minors are then allowed or stopped by HolidayTools'
 * play-time rule. A record counts only under the device id that AccountManager was started with.
 */
package com.renrelin.ds.auth;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renrelin.ds.AppLaunch;
import com.renrelin.ds.MainActivity;
import com.renrelin.ds.auth.widget.MyEditText;
import com.renrelin.ds.jx.R;
import com.renrelin.ds.utils.HolidayTools;
import com.renrelin.ds.utils.StoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.util.TimeZone;

import static com.renrelin.ds.utils.HolidayToolsTest.localTimeIs;
import static com.renrelin.ds.utils.IDCardUtilTest.idAged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /** Launches after the agreement was accepted earlier, so the real-name check comes first. */
    private static Dialog launchAgreed() {
        StoreInfo.userAgree();
        AppLaunch.launch();
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_real_id)).setText(id);
        // The fields are filled first and then submit is clicked, so validation sees both values.
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void validIdStoresTheRecordOnThisDeviceAndShowsThePlayNotice() {
        Dialog dialog = launchAgreed();
        assertTrue(dialog instanceof AuthenticationDialog && dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.et_real_id) instanceof MyEditText);

        // An empty name is rejected before the id is examined, and a 10-character id fails the
        // length rule; neither closes the dialog.
        submit(dialog, "", "11010519491231002X");
        assertEquals("请输入正确名称", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "1101051949");
        assertEquals("请输入有效身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // This id has a valid check character and a 1949 birth date, so the holder is adult and
        // the notice shows authentication_notice1.
        submit(dialog, "张三", "11010519491231002X");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // No log line may contain the entered name or id.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("张三") || item.msg.contains("11010519491231002X"));
        }
        UserInfo info = UserCacheManager.getInstance().getUserInfo();
        assertEquals(AppLaunch.DEVICE_ID, info.getDevice_id());
        assertEquals("11010519491231002X", info.getId_card());
        assertTrue(info.isIs_adult());
        assertTrue(AccountManager.IsRealName());

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof AuthenticationInfoDialog && notice.isShowing());
        assertEquals(notice.getContext().getString(R.string.authentication_notice1),
                ((TextView) notice.findViewById(R.id.content_text)).getText().toString());
        // Confirming the adult notice only closes it.
        notice.findViewById(R.id.tv_submit).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aWrongCheckCharacterFailsAndTheCloseIconCloses() {
        Dialog dialog = launchAgreed();
        // The same id ending in 1 fails the check character, and nothing is cached.
        submit(dialog, "张三", "110105194912310021");
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
        assertNull(UserCacheManager.getInstance().getUserInfo());

        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing opens no further dialog; the latest is still the real-name one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMinorMayPlayOnlyInTheAllowedTime() {
        MainActivity activity = AppLaunch.launch();
        // The saved id is a minor's, so the outcome depends on the current time. The test reads
        // IsGameTime and expects 1 with notice1 during play time, or 0 with notice2 otherwise.
        AccountManager.SaveRealName("李四", idAged(12, 0));
        final int[] result = {-1};
        AuthenticationInfoDialog notice = new AuthenticationInfoDialog(activity, new IAuthCallBack() {
            @Override
            public void OnAuthResult(int ret, String name, String id) {
                result[0] = ret;
            }
        });
        notice.findViewById(R.id.tv_submit).performClick();

        boolean gameTime = HolidayTools.IsGameTime();
        String text = ((TextView) notice.findViewById(R.id.content_text)).getText().toString();
        assertEquals(gameTime ? 1 : 0, result[0]);
        assertEquals(activity.getString(gameTime ? R.string.authentication_notice1 : R.string.authentication_notice2), text);
    }

    @Test
    public void aMinorOutsideThePlayTimeIsStoppedAtTheNotice() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // localTimeIs fixes local time at Thursday 10:00, outside the allowed play time; the
            // finally block restores the zone it changes.
            localTimeIs(DayOfWeek.THURSDAY, 10, 0);
            // The record is saved under device-1 before launch, so the launch finds a verified
            // minor and shows the notice; confirming it finishes the activity.
            AccountManager.Init(AppLaunch.DEVICE_ID);
            AccountManager.SaveRealName("李四", idAged(12, 0));
            StoreInfo.userAgree();
            MainActivity activity = AppLaunch.launch();
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof AuthenticationInfoDialog);
            notice.findViewById(R.id.tv_submit).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aRecordCountsOnlyOnTheDeviceItWasSavedOn() {
        AppLaunch.newProcess();
        // Before Init the device id is empty, so AuthRealName fails. After Init with device-1 it
        // succeeds, and an adult counts as real-name and within play time.
        assertFalse(AccountManager.AuthRealName("张三", "11010519491231002X"));
        AccountManager.Init("device-1");
        assertTrue(AccountManager.AuthRealName("张三", "11010519491231002X"));
        assertTrue(AccountManager.IsRealName() && AccountManager.IsPlayTime());

        // Switching the device id hides the record, so neither real-name nor play time holds.
        AccountManager.Init("device-2");
        assertFalse(AccountManager.IsRealName());
        assertFalse(AccountManager.IsPlayTime());
    }
}
