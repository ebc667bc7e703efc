/*
 * Server calls shared across modules, each built on HttpClient with a fixed tag that cancel can
 * target. The follow toggles parse the returned isattent value, broadcast it as a FollowEvent and
 * then pass it to the optional callback. The other calls hand the raw HttpCallback to HttpClient.
 */
package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.interfaces.CommonCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 各模块共用的接口
 */
public class CommonHttpUtil {

    /**
     * Drops the callbacks of every pending request with this tag; for example, "setAttention"
     * covers both follow services.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 关注或取消关注，结果通过 FollowEvent 发出，callback 可为空
     */
    public static void setAttention(String touid, CommonCallback<Integer> callback) {
        setAttention("User.setAttent", touid, callback);
    }

    /**
     * 粉丝列表里的回关或取消关注
     */
    public static void setAttentionMiyou(String touid, CommonCallback<Integer> callback) {
        setAttention("User.setAttentMiyou", touid, callback);
    }

    private static void setAttention(String service, final String touid, final CommonCallback<Integer> callback) {
        HttpClient.getInstance().get(service, "setAttention")
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only code 0 with at least one info entry counts. Anything else,
                        // including a network error, posts nothing and leaves the callback
                        // uncalled.
                        if (code == 0 && info.length > 0) {
                            // A missing isattent reads as 0.
                            int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                            EventBus.getDefault().post(new FollowEvent(touid, isAttention));
                            if (callback != null) {
                                callback.callback(isAttention);
                            }
                        }
                    }
                });
    }

    /**
     * 双方是否拉黑：t2u 对方拉黑我，u2t 我拉黑对方
     */
    public static void checkBlack(String touid, HttpCallback callback) {
        HttpClient.getInstance().get("User.checkBlack", "checkBlack")
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 钻石余额、充值规则和支付方式
     */
    public static void getBalance(HttpCallback callback) {
        HttpClient.getInstance().get("User.getBalance", "getBalance")
                .execute(callback);
    }
}
