/*
 * Lazy singleton that stores the current UserInfo as fastjson text in shared preferences through
 * SPUtils and mirrors each change into a LiveData for observers. Reads always parse the stored
 * text again, so each getUserInfo call returns a separate object. Edits to that object reach
 * storage only when it is passed back to setUserInfo.
 */
package com.renrelin.ds.auth;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.renrelin.ds.utils.SPUtils;

public class UserCacheManager {

    private final String CACHE_KEY_USER_INFO = "CACHE_KEY_USER_INFO";

    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    private static volatile UserCacheManager instance;
    public MutableLiveData<UserInfo> mUserInfo = new MutableLiveData<UserInfo>();


    /**
     * Seeds the LiveData from storage; postValue delivers the value on the main thread later, so
     * observers receive it asynchronously.
     */
    private UserCacheManager() {
        UserInfo info = getUserInfo();
        if (info != null) {
            mUserInfo.postValue(info);
        }
    }

    public static UserCacheManager getInstance() {
        if (instance == null) {
            synchronized (UserCacheManager.class) {
                if (instance == null) {
                    instance = new UserCacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null user clears the LiveData but leaves the stored record in place; cleanUserInfo erases
     * both.
     */
    public void setUserInfo(UserInfo user) {
        mUserInfo.postValue(user);
        if (user != null)
            SPUtils.getinstance().putStringApply(CACHE_KEY_USER_INFO, JSON.toJSONString(user));
    }

    public UserInfo getUserInfo() {
        String content = SPUtils.getinstance().getString(CACHE_KEY_USER_INFO);
        if (!TextUtils.isEmpty(content)) {
            return JSON.parseObject(content, UserInfo.class);
        }
        return null;
    }


    /**
     * The empty string stored here is what getUserInfo treats as no record, so it then returns
     * null.
     */
    public void cleanUserInfo() {
        mUserInfo.postValue(null);
        SPUtils.getinstance().putStringApply(CACHE_KEY_USER_INFO, "");
    }

}
