package com.pelbelia.main.http;

import com.pelbelia.common.bean.ReceiveBean;
import com.pelbelia.common.bean.RechargeBean;
import com.pelbelia.common.bean.WithDrawalBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import java.util.List;

import io.reactivex.Observable;

/**
 * main 模块的接口
 */
public class MainHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取验证码
     */
    public static void getLoginCode(String mobile, String countryCode, HttpCallback callback) {
        HttpClient.getInstance().get("Login.getCode", "getLoginCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    /**
     * 手机号、验证码、密码注册或登录
     */
    public static void registByPassWord(String mobile, String pwd, String code, HttpCallback callback) {
        HttpClient.getInstance().get("Login.userReg", "registByPassWord")
                .params("mobile", mobile)
                .params("pass", pwd)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 查询用户资料是否完整
     */
    public static void IsFinishInfo(String mobile, String openid, String type, HttpCallback callback) {
        HttpClient.getInstance().get("Login.isFinishInfo", "IsFinishInfo")
                .params("mobile", mobile)
                .params("openid", openid)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 用验证码重设密码
     */
    public static void resetPassWord(String mobile, String pwd, String code, HttpCallback callback) {
        HttpClient.getInstance().get("Login.userFindPass", "resetPassWord")
                .params("mobile", mobile)
                .params("pass", pwd)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 我的动态，第 p 页
     */
    public static void getMyDynamics(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.getMyDynamics", "getMyDynamics")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 充值明细，第 p 页
     */
    public static Observable<List<RechargeBean>> getChargeList(int p) {
        return HttpClient.getInstance().get("User.getChargeList", "getChargeList")
                .params("p", p)
                .asList(RechargeBean.class);
    }

    /**
     * 收入明细（房间里收到的礼物），第 p 页
     */
    public static Observable<List<ReceiveBean>> getUserProfit(int p) {
        return HttpClient.getInstance().get("User.getUserProfit", "getUserProfit")
                .params("p", p)
                .asList(ReceiveBean.class);
    }

    /**
     * 提现明细，第 p 页
     */
    public static Observable<List<WithDrawalBean>> getCashList(int p) {
        return HttpClient.getInstance().get("User.getCashList", "getCashList")
                .params("p", p)
                .asList(WithDrawalBean.class);
    }
}
