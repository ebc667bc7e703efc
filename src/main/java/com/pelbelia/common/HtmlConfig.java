/*
 * Web page addresses built from CommonAppConfig.HOST: the h5 pages share one base path, while the
 * payment callback uses the appapi path.
 */
package com.pelbelia.common;

/**
 * 网页地址
 */
public class HtmlConfig {
    /**
     * Evaluated once when this class loads, so a change to the app.host property after
     * CommonAppConfig has loaded does not reach these values.
     */
    private static final String BASE = CommonAppConfig.HOST + "/h5/";
    //用户协议
    public static final String USER_PRIVACY_AGREEMENT = BASE + "agreement";
    //隐私政策
    public static final String USER_PRIVACY_POLICY = BASE + "privacy";
    //关于我们
    public static final String ABOUT_US = BASE + "about";
    //邀请奖励
    public static final String INVITE_REWARD = BASE + "invite";
    //实名认证
    public static final String REAL_AUTH = BASE + "auth";
    //派对公告说明
    public static final String CHAT_PARTY_BULLETIN = BASE + "bulletin";
    //支付宝充值回调
    public static final String ALI_PAY_COIN_URL = CommonAppConfig.HOST + "/appapi/pay/notify_ali";
}
