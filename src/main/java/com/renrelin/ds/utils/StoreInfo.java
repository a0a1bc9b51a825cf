/*
 * Named accessors for locally stored app state. First-launch and ad info live in a
 * SharedPreferences file named by DATA_ROOT_KEY and are committed synchronously. The
 * permission-completed and privacy-agree flags go through SPUtil, and the latter uses
 * App.getInstance(), so callers need no context. Permission refusal counts and times go through
 * SPUtils. AgreementUtil reads isUserAgree and writes userAgree.
 */
package com.renrelin.ds.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrelin.ds.App;

/**
 * 本地存储
 */
public final class StoreInfo {
    /**
     * 本地存储的key
     */
    private final static String DATA_ROOT_KEY = "21d23644baa10e1eba75fdd29e179288";
    private final static String DATA_URL_KEY = "e6b391a8d2c4d45902a23a8b6585703d";

    private static String DATA_AD_KEY = "6693eb36db0ca6701a216bd2839cd0a7";
    private static String AD_KEY = "";

    /**
     * 判断是否第一次启动游戏根实例
     */
    public static boolean GetIsFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_ROOT_KEY, Context.MODE_PRIVATE);
        // Reads true until SetLauchInfo has stored false.
        return sharedPreferences.getBoolean("FIRST_LAUCH", true);
    }

    /**
     * 设置第一次启动
     */
    public static void SetLauchInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FIRST_LAUCH", false);
        // commit blocks until the value is written, so the flag is on disk before this method
        // returns.
        editor.commit();
    }

    public static void SetAdInfo(Context context, String info) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("adinfo", info);
        editor.commit();
    }

    public static String GetAdInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_ROOT_KEY, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved.
        return sharedPreferences.getString("adinfo", "");
    }

    /**
     * 判断动态权限是否已经完成
     *
     * @return boolean
     */
    public static boolean isPermissionCompleted(Context context) {
        // The Boolean default selects SPUtil's boolean getter, which makes the cast to boolean
        // valid.
        return (boolean) SPUtil.get(context, "is_permission_completed", false);
    }

    /**
     * 记录动态权限是否已经申请完成
     */
    public static void setPermissionCompleted(Context context, boolean b) {
        SPUtil.put(context, "is_permission_completed", b);
    }

    /**
     * 判断是否同意用户隐私协议
     *
     * @return boolean
     */
    public static boolean isUserAgree() {
        return (boolean) SPUtil.get(App.getInstance(), "is_privacy_agree", false);
    }

    /**
     * 代表用户同意隐私协议
     */
    public static void userAgree() {
        SPUtil.put(App.getInstance(), "is_privacy_agree", true);
    }

    /**
     * Returns the count from before the increment: the first refusal returns 0 and stores 1.
     */
    public static int setRefusePermissionCount() {
        int refuseTimes = SPUtils.getinstance().getInt("permission_refuse_times", 0);
        SPUtils.getinstance().putIntApply("permission_refuse_times", refuseTimes + 1);
        return refuseTimes;
    }

    /**
     * Stored counts of 0, 4 and 8 allow a request; counts of 1 to 3 and 5 to 7 do not.
     */
    public static boolean isCanRequestPermission() {
        //发现用户点击取消次数逢4的倍数时,做一次再次申请
        return SPUtils.getinstance().getInt("permission_refuse_times", 0) % 4 == 0;
    }

    /**
     * 获取App拒绝权限的时间
     */
    public static long getPermissionRefuseTime() {
        // A value of -1 means no refusal time has been saved yet.
        return SPUtils.getinstance().getLong("sp_key_permission_refuse_time", -1);
    }

    /**
     * 保存用户拒绝权限的时间
     */
    public static void savePermissionRefuseTime() {
        SPUtils.getinstance().putLongApply("sp_key_permission_refuse_time", System.currentTimeMillis());
    }

    /**
     * 判断从上一次拒绝到当前是否超过30分钟
     */
    public static boolean isCanRequestPermissionForTime() {
        long lastRefuseTime = getPermissionRefuseTime();
        // With no saved time, lastRefuseTime is -1, so diff is about the current epoch
        // milliseconds and the result is true. The threshold is 1,800,000 ms. Math.abs makes a
        // clock that was set back count by the size of the gap.
        long diff = Math.abs(System.currentTimeMillis() - lastRefuseTime);
        boolean ret = (diff > 1000 * 60 * 30);
        Utils.i("isCanRequestPermissionForTime diff=" + diff + ",lastRefuseTime="
                + lastRefuseTime + ",currentTimeMillis()=" + System.currentTimeMillis()
                + ",ret=" + ret);
        return ret;
    }
}
