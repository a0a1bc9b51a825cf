/*
 * Holds the real-name and play-time state for this device, built on the UserInfo that
 * UserCacheManager caches. Init must receive a non-empty device id first; otherwise every check
 * returns false and saves are skipped. Authentication stores the name, the ID number, the device
 * id and an adult flag (18 or older, per IDCardUtil) in the cache. Later checks accept a record
 * only when its device id matches the current one.
 */
package com.renrelin.ds.auth;

import android.text.TextUtils;

import com.renrelin.ds.utils.HolidayTools;
import com.renrelin.ds.utils.IDCardUtil;
import com.renrelin.ds.utils.Utils;

public class AccountManager {
    public static boolean Init = false;
    public static String mDeviceId = "";

    /**
     * A null or empty id leaves Init false, which keeps the whole class disabled.
     */
    public static void Init(String android_id) {
        if (TextUtils.isEmpty(android_id)) return;
        mDeviceId = android_id;
        Init = true;
    }

    /**
     * True only after Init, and only for a cached record whose device id equals mDeviceId and
     * whose is_realname_auth is 1; a record saved under another device id counts as unverified.
     */
    public static boolean IsRealName() {
        if (!Init) return false;
        UserInfo info = UserCacheManager.getInstance().getUserInfo();
        if (info == null) {
            return false;
        }
        if (!TextUtils.equals(mDeviceId, info.getDevice_id())) {
            return false;
        }
        return info.getIs_realname_auth() == 1;
    }

    /**
     * Validates the ID with IDCardUtil.isIDCard first, and an invalid number returns false without
     * writing anything. Otherwise it updates the existing cached record, or builds a new one, and
     * writes it back.
     */
    public static boolean AuthRealName(String realname, String idCard) {
        if (!Init) return false;
        if (IDCardUtil.isIDCard(idCard)) {
            UserInfo info = UserCacheManager.getInstance().getUserInfo();
            if (info == null) {
                info = new UserInfo();
            }
            info.setReal_name(realname);
            info.setId_card(idCard);
            info.setDevice_id(mDeviceId);
            info.setIs_realname_auth(1);
            info.setIs_adult(IDCardUtil.IsAdult(idCard, 18));

            UserCacheManager.getInstance().setUserInfo(info);
            Utils.i("userInfo2 is_adult=" + info.isIs_adult());
            return true;
        }

        return false;
    }

    /**
     * Same write as AuthRealName but without the ID validation, so the number is stored as given.
     */
    public static void SaveRealName(String realname, String idCard) {
        if (!Init) {
            Utils.i("not inti3");
            return;
        }
        UserInfo info = UserCacheManager.getInstance().getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }
        info.setReal_name(realname);
        info.setId_card(idCard);
        info.setDevice_id(mDeviceId);
        info.setIs_realname_auth(1);
        info.setIs_adult(IDCardUtil.IsAdult(idCard, 18));

        UserCacheManager.getInstance().setUserInfo(info);
        Utils.i("userInfo3 is_adult=" + info.isIs_adult());
    }

    /**
     * A verified adult is always allowed to play, a verified minor only when
     * HolidayTools.IsGameTime allows it, and an unverified user never.
     */
    public static boolean IsPlayTime() {
        if (!Init) {
            Utils.i("not inti4");
            return false;
        }
        if (!IsRealName()) {
            Utils.i("p2");
            return false;
        }
        UserInfo info = UserCacheManager.getInstance().getUserInfo();
        if (info != null && info.isIs_adult()) {
            return true;
        }
        return HolidayTools.IsGameTime();//工作日时间判定
    }

}
