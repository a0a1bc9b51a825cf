/*
 * Plain bean that UserCacheManager writes to and reads from JSON with fastjson. Renaming a getter
 * or setter can change the stored key, and then older saved records lose that field.
 */
package com.renrelin.ds.auth;

public class UserInfo {
    private int id;
    private String mobile;
    /**
     * Written during authentication; AccountManager.IsRealName compares it with the current device
     * id.
     */
    private String device_id;
    /**
     * 1 marks a verified record, and any other value counts as unverified.
     */
    private int is_realname_auth;
    private String real_name;
    private int login_count;

    private String realname_auth_time;
    /**
     * Set with IDCardUtil.IsAdult using an age limit of 18 each time a real name is saved.
     */
    private boolean is_adult;//是否成年
    private String  id_card;//身份证号码

    private String sys_contact;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getIs_realname_auth() {
        return is_realname_auth;
    }

    public void setIs_realname_auth(int is_realname_auth) {
        this.is_realname_auth = is_realname_auth;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }


    public int getLogin_count() {
        return login_count;
    }

    public void setLogin_count(int login_count) {
        this.login_count = login_count;
    }

    public String getRealname_auth_time() {
        return realname_auth_time;
    }

    public void setRealname_auth_time(String realname_auth_time) {
        this.realname_auth_time = realname_auth_time;
    }


    /**
     * The getter keeps the field's is_ prefix; AccountManager.IsPlayTime reads it to let verified
     * adults play at any time.
     */
    public boolean isIs_adult() {
        return is_adult;
    }

    public void setIs_adult(boolean is_adult) {
        this.is_adult = is_adult;
    }


    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }


}
