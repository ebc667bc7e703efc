/*
 * Wraps the post endpoints as RxJava Observables through the shared HttpClient. Each call names a
 * server action and a tag, adds its parameters and parses the data as a list. The feed calls
 * return that list as posts, while like and delete map the raw JSON list to a single value.
 */
package com.pelbelia.dynamic.http;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.dynamic.bean.MyDynamicBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 动态模块的接口；服务器的 code 不为 0 时以 msg 报错
 */
public class DynamicHttpUtil {

    /**
     * 推荐：所有人的动态，新的在前
     */
    public static Observable<List<MyDynamicBean>> getRecommendDynamics(int p) {
        return HttpClient.getInstance().get("Dynamic.getRecommendDynamics", "getRecommendDynamics")
                .params("p", p)
                .asList(MyDynamicBean.class);
    }

    /**
     * 关注：我关注的人的动态
     */
    public static Observable<List<MyDynamicBean>> getAttentionDynamic(int p) {
        return HttpClient.getInstance().get("Dynamic.getAttentionDynamic", "getAttentionDynamic")
                .params("p", p)
                .asList(MyDynamicBean.class);
    }

    /**
     * 点赞或取消：发出 1 为现在已赞，0 为未赞
     */
    public static Observable<Integer> dynamicAddLike(String dynamicId) {
        // The same call switches between liking and unliking, so the emitted value is the state
        // after the toggle, not the one requested.
        return HttpClient.getInstance().get("Dynamic.addLike", "dynamicAddLike")
                .params("dynamicid", dynamicId)
                .asList(JSONObject.class)
                .map(new Function<List<JSONObject>, Integer>() {
                    @Override
                    public Integer apply(List<JSONObject> info) {
                        // Reads islike from the first object, and fastjson returns 0 when the key
                        // is absent. An empty list throws IndexOutOfBoundsException, which RxJava
                        // delivers to the subscriber's onError.
                        return info.get(0).getIntValue("islike");
                    }
                });
    }

    /**
     * 删除自己的动态：发出是否已删
     */
    public static Observable<Boolean> delDynamic(String dynamicId) {
        return HttpClient.getInstance().get("Dynamic.delDynamic", "delDynamic")
                .params("dynamicid", dynamicId)
                .asList(JSONObject.class)
                .map(new Function<List<JSONObject>, Boolean>() {
                    @Override
                    public Boolean apply(List<JSONObject> info) {
                        // Any non-empty data counts as deleted. The content of the objects is not
                        // checked.
                        return !info.isEmpty();
                    }
                });
    }
}
