/*
 * Sends each blind-box request as a GET through the shared HttpClient, passing the endpoint name,
 * a tag and the query parameters, then hands the reply to the caller's callback. Each tag string
 * equals its method name, and that is the string cancel takes, so a screen can stop its own
 * pending request by that name.
 */
package com.pelbelia.im.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * 盲盒的接口：boxType 1 幸运盲盒，2 至尊盲盒
 */
public class ImHttpUtil {

    /**
     * Takes the tag given as the second argument to get below, for example "getLotteryRankList".
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 盲盒详情：十个礼物、我的幸运值、说明配置、开一次的价格
     */
    public static void getBlindboxDetail(int boxType, HttpCallback callback) {
        HttpClient.getInstance().get("Blindbox.getBlindboxDetail", "getBlindboxDetail")
                .params("boxType", boxType)
                .execute(callback);
    }

    /**
     * 开启次数的选项：type 1 三个按钮，2 自定义次数
     */
    public static void getBlindboxOptionList(int boxType, int type, HttpCallback callback) {
        HttpClient.getInstance().get("Blindbox.getBlindboxOptionList", "getBlindboxOptionList")
                .params("boxType", boxType)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 开盲盒 times 次，余额不足时 code 为 1008
     */
    public static void BlindboxLottery(int boxType, int times, HttpCallback callback) {
        HttpClient.getInstance().get("Blindbox.BlindboxLottery", "BlindboxLottery")
                .params("boxType", boxType)
                .params("times", times)
                .execute(callback);
    }

    /**
     * 我的开盒记录，按盒子类型分页
     */
    public static void getLotteryRecordList(int boxType, int p, HttpCallback callback) {
        // p is the page number supplied by the caller's list paging.
        HttpClient.getInstance().get("Blindbox.getLotteryRecordList", "getLotteryRecordList")
                .params("boxType", boxType)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 开盒排行：按花费的钻石从多到少
     */
    public static void getLotteryRankList(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Blindbox.getLotteryRankList", "getLotteryRankList")
                .params("p", p)
                .execute(callback);
    }
}
