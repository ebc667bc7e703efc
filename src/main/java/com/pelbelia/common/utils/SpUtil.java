/*
 * Reads and writes key-value settings in one private SharedPreferences file of the application,
 * reached through a single shared instance. Every setter opens an editor and commits with apply(),
 * which updates the in-memory values at once and writes to disk later. A read right after a write
 * in the same process therefore already sees the new value.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppContext;

import java.util.Map;

/**
 * SharedPreferences 存取
 */
public class SpUtil {

    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String USER_INFO = "userInfo";
    public static final String TEENAGER = "teenager";
    //已提示过青少年模式的那次登录的 token
    public static final String TEENAGER_TIP_TOKEN = "teenagerTipToken";

    private static final SpUtil sInstance = new SpUtil();

    public static SpUtil getInstance() {
        return sInstance;
    }

    /**
     * Looked up on each call. The platform keeps the file by name, so repeat calls reach the same
     * stored values.
     */
    private SharedPreferences sp() {
        return CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string, never null, so callers cannot tell an unset key
        // from a stored empty value.
        return sp().getString(key, "");
    }

    /**
     * All pairs go into one editor and one apply(), so they are committed together rather than as
     * separate writes. An empty map commits nothing.
     */
    public void setMultiStringValue(Map<String, String> pairs) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public void setLongValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // Unset keys read as false.
        return sp().getBoolean(key, false);
    }
}
