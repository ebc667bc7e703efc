/*
 * Opens pages in other modules through ARouter by path string, so the caller needs no compile-time
 * reference to the target Activity. Each forward method builds a request for one fixed path, adds
 * any extra, and navigates at once.
 */
package com.pelbelia.common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 跨模块打开页面
 */
public class RouteUtil {

    public static final String PATH_MY_COIN = "/main/MyCoinActivity";
    public static final String PATH_USER_HOME = "/main/UserHomeMainActivity";
    public static final String PATH_PUB_DYNAMICS = "/dynamic/PubDynamicsActivity";
    public static final String PATH_LOGIN_INVALID = "/main/LoginInvalidActivity";

    /**
     * 我的钻石
     */
    public static void forwardMyCoin() {
        ARouter.getInstance().build(PATH_MY_COIN).navigation();
    }

    /**
     * 用户主页
     */
    public static void forwardUserHome(String toUid) {
        // The id travels as a string extra keyed toUid, so the target page must read that same
        // key.
        ARouter.getInstance().build(PATH_USER_HOME).withString("toUid", toUid).navigation();
    }

    /**
     * 登录失效
     */
    public static void forwardLoginInvalid(String tip) {
        ARouter.getInstance().build(PATH_LOGIN_INVALID).withString("tip", tip).navigation();
    }

    /**
     * 发布动态
     */
    public static void forwardPubDynamics() {
        ARouter.getInstance().build(PATH_PUB_DYNAMICS).navigation();
    }
}
