/*
 * Robolectric tests of the app's stored state: StoreInfo's launch, ad, agreement and permission
 * flags, the SPUtil typed preference helper, and UserCacheManager's cached user record. Some
 * checks cross helpers, reading through SPUtils what SPUtil wrote and clearing StoreInfo's flag
 * with SPUtil.clear, so they pin that these helpers share one preferences file. The first
 * assertions of each test rely on Robolectric starting every test with empty preferences.
 */
package com.renrelin.ds.utils;

import android.content.Context;

import com.renrelin.ds.auth.UserCacheManager;
import com.renrelin.ds.auth.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeInfoKeepsLaunchAdAndPermissionState() {
        assertTrue(StoreInfo.GetIsFirstLaunch(context));
        StoreInfo.SetLauchInfo(context);
        assertFalse(StoreInfo.GetIsFirstLaunch(context));

        StoreInfo.SetAdInfo(context, "ad-1");
        assertEquals("ad-1", StoreInfo.GetAdInfo(context));

        assertFalse(StoreInfo.isPermissionCompleted(context));
        StoreInfo.setPermissionCompleted(context, true);
        assertTrue(StoreInfo.isPermissionCompleted(context));
    }

    @Test
    public void permissionIsAskedAgainOnEveryFourthRefusal() {
        assertTrue(StoreInfo.isCanRequestPermission());
        for (int refused = 0; refused < 4; refused++) {
            // The calls return 0, 1, 2, 3 in turn, and only after the fourth refusal is asking
            // allowed again, as it was before any refusal.
            assertEquals(refused, StoreInfo.setRefusePermissionCount());
            assertEquals(refused == 3, StoreInfo.isCanRequestPermission());
        }
    }

    @Test
    public void permissionIsAskedAgainThirtyMinutesAfterARefusal() {
        // -1 is the value read while no refusal time has been stored.
        assertEquals(-1, StoreInfo.getPermissionRefuseTime());
        assertTrue(StoreInfo.isCanRequestPermissionForTime());
        StoreInfo.savePermissionRefuseTime();
        assertFalse(StoreInfo.isCanRequestPermissionForTime());

        long minute = 60 * 1000;
        // Writing the refusal time straight to its key backdates it, testing the 30-minute window
        // on either side (29 and 31 minutes ago) without waiting.
        SPUtils.getinstance().putLongApply("sp_key_permission_refuse_time", System.currentTimeMillis() - 29 * minute);
        assertFalse(StoreInfo.isCanRequestPermissionForTime());
        SPUtils.getinstance().putLongApply("sp_key_permission_refuse_time", System.currentTimeMillis() - 31 * minute);
        assertTrue(StoreInfo.isCanRequestPermissionForTime());
    }

    @Test
    public void spUtilStoresByTypeAndClearsTheWholeFile() {
        SPUtil.put(context, "s", "text");
        SPUtil.put(context, "i", 7);
        SPUtil.put(context, "b", true);
        SPUtil.put(context, "f", 1.5f);
        SPUtil.put(context, "l", 9L);
        // A value of a type with no case of its own is read back as its text.
        SPUtil.put(context, "o", new StringBuilder("built"));
        // A null value stores nothing, so the key stays absent and getAll counts six entries, not
        // seven.
        SPUtil.put(context, "n", null);
        assertEquals("text", SPUtil.get(context, "s", ""));
        assertEquals(7, SPUtil.get(context, "i", 0));
        assertEquals(true, SPUtil.get(context, "b", false));
        assertEquals(1.5f, SPUtil.get(context, "f", 0f));
        assertEquals(9L, SPUtil.get(context, "l", 0L));
        assertEquals("built", SPUtil.get(context, "o", ""));
        assertFalse(SPUtil.contains(context, "n"));
        // get picks the type to read from the default, and a null default gives null even though
        // "s" holds text.
        assertNull(SPUtil.get(context, "s", null));
        assertEquals(6, SPUtil.getAll(context).size());

        SPUtil.remove(context, "s");
        assertFalse(SPUtil.contains(context, "s"));
        // The agreement flag is set just before clear so the check below shows clear wipes
        // StoreInfo's data as well.
        StoreInfo.userAgree();
        // SPUtils reads the int SPUtil wrote under "i", showing both use the same file.
        assertEquals(7, SPUtils.getinstance().getInt("i", 0));
        SPUtil.clear(context);
        assertFalse(StoreInfo.isUserAgree());
        assertTrue(SPUtil.getAll(context).isEmpty());
    }

    @Test
    public void userRecordIsKeptAsJsonUntilCleaned() {
        UserCacheManager cache = UserCacheManager.getInstance();
        assertNull(cache.getUserInfo());
        UserInfo info = new UserInfo();
        info.setReal_name("张三");
        info.setDevice_id("device-1");
        info.setIs_realname_auth(1);
        info.setIs_adult(true);
        cache.setUserInfo(info);

        String json = SPUtils.getinstance().getString("CACHE_KEY_USER_INFO");
        // The json is passed as the failure message; the checks pin the stored field names and
        // that the auth flag is kept as a number and the adult flag as a boolean.
        assertTrue(json, json.contains("\"is_realname_auth\":1") && json.contains("\"is_adult\":true"));
        UserInfo read = cache.getUserInfo();
        assertEquals("张三", read.getReal_name());
        assertEquals("device-1", read.getDevice_id());
        assertTrue(read.isIs_adult());

        // Setting null leaves the earlier record in place; only cleanUserInfo removes it.
        cache.setUserInfo(null);
        assertEquals("device-1", cache.getUserInfo().getDevice_id());
        cache.cleanUserInfo();
        assertNull(cache.getUserInfo());
    }
}
