/*
 * A singleton that mirrors the "ActivationInfo" shared preferences. getInstance loads every field
 * once and later calls return the same object. Fields are public and changed in place, and only
 * save() writes them back.
 */
package com.jalroza.doomiptv;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivationInfo {

    private static ActivationInfo instance;
    /**
     * getInstance overwrites this initial value with the stored key, or with null when none is
     * stored.
     */
    public String key = "11112222";
    public String expire,username,password,codeId,host,apkPage,userAgent;

    /**
     * Reads preferences only on the first call; later changes made to the preferences elsewhere
     * are not picked up by the cached object.
     */
    public static ActivationInfo getInstance() {
        if (instance == null) {
            Context context = MyApplication.getInstance();
            SharedPreferences pref = context.getSharedPreferences("ActivationInfo", 0);

            instance = new ActivationInfo();
            instance.key = pref.getString("key", null);
            instance.expire = pref.getString("expire", null);
            instance.username = pref.getString("username", null);
            instance.password = pref.getString("password", null);
            instance.codeId = pref.getString("code_id", null);
            instance.host = pref.getString("host", null);
            instance.apkPage = pref.getString("apk_page", null);
            instance.userAgent = pref.getString("user_agent", null);

        }
        return instance;
    }

    /**
     * Writes every field under the same key names getInstance reads, so a field renamed in one
     * place must be renamed in the other. apply() writes in the background.
     */
    public void save() {
        Context context = MyApplication.getInstance();
        SharedPreferences pref = context.getSharedPreferences("ActivationInfo", 0);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("key", this.key);
        editor.putString("expire", this.expire);
        editor.putString("username", this.username);
        editor.putString("password", this.password);
        editor.putString("code_id", this.codeId);
        editor.putString("host", this.host);
        editor.putString("apk_page", this.apkPage);
        editor.putString("user_agent", this.userAgent);
        editor.apply();

    }
}
