/*
 * Process-wide settings and login state, shared through one lazily created instance. The uid,
 * token, cached user JSON and teenager flag live in SharedPreferences through SpUtil, so they
 * outlast a restart; the room and floating-window flags are plain fields that start false in every
 * new process. isLogin, getUserBean and clearLoginInfo all read or reset the same preference keys,
 * so they stay consistent with one another.
 */
package com.pelbelia.common;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的全局配置与登录信息
 */
public class CommonAppConfig {

    //服务器地址：系统属性 app.host 指向本机的服务
    public static final String HOST = System.getProperty("app.host", "http://localhost:8070");
    public static final boolean ISDebug = false;
    /**
     * Computed once when the class loads, from the external storage root; the trailing slash lets
     * callers append a file name directly.
     */
    public static final String CAMERA_IMAGE_PATH = new File(Environment.getExternalStorageDirectory(), "phonelive/camera").getAbsolutePath() + "/";

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static CommonAppConfig sInstance;
    private UserBean mUserBean;
    private boolean mInPartyRoom;
    private boolean mFloatPartyShowing;
    private boolean mFloatAudioShowing;
    private boolean mFloatAudioCallShowing;
    private boolean mFloatButtonShowing;

    private CommonAppConfig() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue(SpUtil.UID);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue(SpUtil.TOKEN);
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        // Both values must be non-empty: a saved uid with an empty token, as left by
        // clearLoginInfo, counts as logged out.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * 登录信息保存在 SharedPreferences，下次启动仍是登录状态
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        // When save is false nothing is written anywhere, so isLogin and getUid keep returning
        // whatever was stored before.
        if (save) {
            SpUtil.getInstance().setStringValue(SpUtil.UID, uid);
            SpUtil.getInstance().setStringValue(SpUtil.TOKEN, token);
        }
    }

    /**
     * 清除保存的登录信息（登录失效时）
     */
    public void clearLoginInfo() {
        // The keys are overwritten with empty strings in one batch; isLogin then sees empty values
        // and returns false.
        Map<String, String> map = new HashMap<>();
        map.put(SpUtil.UID, "");
        map.put(SpUtil.TOKEN, "");
        map.put(SpUtil.USER_INFO, "");
        SpUtil.getInstance().setMultiStringValue(map);
        // Clearing the cache matters: otherwise getUserBean would keep returning the old user,
        // because it only re-reads when the field is null.
        mUserBean = null;
    }

    public UserBean getUserBean() {
        // Parsed from the saved JSON on first use and cached; returns null when nothing was saved
        // or the saved value is empty.
        if (mUserBean == null) {
            String userJson = SpUtil.getInstance().getStringValue(SpUtil.USER_INFO);
            if (!TextUtils.isEmpty(userJson)) {
                mUserBean = JSON.parseObject(userJson, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean bean) {
        // Only the in-memory copy changes; USER_INFO in preferences is untouched, so a later
        // process reads the previously saved JSON again.
        mUserBean = bean;
    }

    public int getAppIconRes() {
        return R.mipmap.ic_launcher;
    }

    public String getAppName() {
        // Relies on CommonAppContext.sInstance, which is assigned in Application.onCreate, so this
        // must not be called before that.
        return CommonAppContext.sInstance.getString(R.string.app_name);
    }

    public String getCoinName() {
        return CommonAppContext.sInstance.getString(R.string.coin_name);
    }

    public boolean isTeenagerType() {
        // Stored in preferences, so the teenager setting survives a restart, unlike the room and
        // floating-window flags.
        return SpUtil.getInstance().getBooleanValue(SpUtil.TEENAGER);
    }

    public void setTeenagerType(boolean teenager) {
        SpUtil.getInstance().setBooleanValue(SpUtil.TEENAGER, teenager);
    }

    public void setInPartyRoom(boolean inPartyRoom) {
        // Plain field, not persisted; it resets to false when the process is recreated.
        mInPartyRoom = inPartyRoom;
    }

    public boolean isFloatPartyShowing() {
        return mFloatPartyShowing;
    }

    public void setFloatPartyShowing(boolean showing) {
        mFloatPartyShowing = showing;
    }

    public boolean isFloatAudioShowing() {
        return mFloatAudioShowing;
    }

    public boolean isFloatAudioCallShowing() {
        return mFloatAudioCallShowing;
    }

    public boolean isFloatButtonShowing() {
        return mFloatButtonShowing;
    }
}
