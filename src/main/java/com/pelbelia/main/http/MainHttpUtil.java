/*
 * Static wrappers around the shared HttpClient for this module's server calls. Each one opens a
 * GET on a named service with a request tag, adds its parameters, and either runs it with a
 * HttpCallback or returns an Observable list of beans through asList. The tag is what cancel
 * takes, so callers cancel by that string, which usually, but not always, equals the method name.
 * Paged lists take a page number p, while the two visit lists page by the last record's time.
 */
package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ReceiveBean;
import com.pelbelia.common.bean.RechargeBean;
import com.pelbelia.common.bean.RecommendBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.bean.WithDrawalBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.SpUtil;

import java.util.List;

import io.reactivex.Observable;

/**
 * main 模块的接口
 */
public class MainHttpUtil {

    /**
     * Drops pending requests registered under tag; the tags come from the second argument of each
     * get call below.
     */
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
        // Unlike the callback methods, this returns the request as an Observable whose items
        // asList parses into RechargeBean lists.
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

    /**
     * 自己的资料和粉丝、关注、访客数，成功时存为当前用户再回调
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        HttpClient.getInstance().get("User.getBaseInfo", "getBaseInfo")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Both conditions are needed before reading info[0]; on an error code or
                        // an empty info array nothing is saved and commonCallback is never called.
                        if (code == 0 && info.length > 0) {
                            UserBean bean = JSON.parseObject(info[0], UserBean.class);
                            // The parsed bean becomes the in-memory current user, and the raw JSON
                            // string is written to SpUtil under USER_INFO.
                            CommonAppConfig.getInstance().setUserBean(bean);
                            SpUtil.getInstance().setStringValue(SpUtil.USER_INFO, info[0]);
                            // Called only after both stores are updated, so the callback sees the
                            // new current user.
                            commonCallback.callback(bean);
                        }
                    }
                });
    }

    /**
     * vip 套餐、钻石余额和顶部图片
     */
    public static void getVipRules(HttpCallback callback) {
        HttpClient.getInstance().get("Vip.getVipRules", "getVipRules")
                .execute(callback);
    }

    /**
     * 用钻石购买 vip 套餐
     */
    public static void buyVip(String id, String coin, HttpCallback callback) {
        // id goes out as ruleid together with the plan's coin price.
        HttpClient.getInstance().get("Vip.buyVip", "buyVip")
                .params("ruleid", id)
                .params("coin", coin)
                .execute(callback);
    }

    /**
     * 某一类解锁的套餐、钻石余额和图片；type 1 访客记录，2 语音匹配
     */
    public static void getUnlockRules(int type, HttpCallback callback) {
        // The reply's first info entry carries thumbs, rules and coin, as read by
        // AudioMatchChargeDialogFragment.
        HttpClient.getInstance().get("Meet.getUnlockRules", "getUnlockRules")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 用钻石购买某一类解锁
     */
    public static void buyUnlock(int type, String id, String coin, HttpCallback callback) {
        // type must match the one the rules were fetched with; id is sent as ruleid together with
        // the plan's coin price.
        HttpClient.getInstance().get("Meet.buyUnlock", "buyUnlock")
                .params("type", type)
                .params("ruleid", id)
                .params("coin", coin)
                .execute(callback);
    }

    /**
     * 我看过谁，lastAddtime 为上一页最后一条的时间，第一页为空
     */
    public static void getMeVisit(String lastAddtime, HttpCallback callback) {
        // Pages by time rather than by number: addtime is the cursor.
        HttpClient.getInstance().get("Meet.getMeVisit", "getMeVisit")
                .params("addtime", lastAddtime)
                .execute(callback);
    }

    /**
     * 谁看过我
     */
    public static void getVisitMe(String lastAddtime, HttpCallback callback) {
        // Pages the same way as getMeVisit, by the last record's addtime.
        HttpClient.getInstance().get("Meet.getVisitMe", "getVisitMe")
                .params("addtime", lastAddtime)
                .execute(callback);
    }

    /**
     * 匹配过的人
     */
    public static void getMatchList(int p, HttpCallback callback) {
        // Unlike the two visit lists, this one pages by number.
        HttpClient.getInstance().get("Meet.getMatchList", "getMatchList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 删除一条记录：type 1 谁看过我，2 我看过谁，3 匹配
     */
    public static void delMeetRecord(int type, String id, HttpCallback callback) {
        HttpClient.getInstance().get("Meet.delMeetRecord", "delMeetRecord")
                .params("type", type)
                .params("id", id)
                .execute(callback);
    }

    /**
     * 对看过的人隐身或取消隐身
     */
    public static void setInvisible(String touid, HttpCallback callback) {
        // One call both hides and unhides, so the new state comes from outside this call;
        // MyMeetMeVisitAdapter.updateItem is what applies a state to a row.
        HttpClient.getInstance().get("Meet.setInvisible", "setInvisible")
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 粉丝列表
     */
    public static void getFansList(String touid, int p, HttpCallback callback) {
        // touid selects whose fans are listed, paged by p.
        HttpClient.getInstance().get("User.getFansList", "getFansList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 关注列表
     */
    public static void getFollowsList(String touid, int p, HttpCallback callback) {
        HttpClient.getInstance().get("User.getFollowsList", "getFollowsList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 邀请二维码图片和邀请链接
     */
    public static void getQRCode(HttpCallback callback) {
        HttpClient.getInstance().get("User.getQRCode", "getQRCode")
                .execute(callback);
    }

    /**
     * 用户的魅力标签
     */
    public static void getUserLabel(String touid, HttpCallback callback) {
        // MyAttractiveTagListDialogFragment reads each info entry's name from this reply and
        // cancels by the tag "getUserLabel".
        HttpClient.getInstance().get("User.getUserLabel", "getUserLabel")
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 派对房间的类型，含 id 为 "-1" 的全部
     */
    public static void getChatPartyTypes(HttpCallback callback) {
        // The tag differs from the service name, so cancel with "getChatPartyTypes".
        HttpClient.getInstance().get("Home.getPartyTypes", "getChatPartyTypes")
                .execute(callback);
    }

    /**
     * 首页头部：轮播图 slide_list、能否语音匹配 isfree、在线人数 online_count、匹配提示 tips
     */
    public static void getMainHomeList(int p, HttpCallback callback) {
        // The service is Home.getMainHome, but the tag is "getMainHomeList".
        HttpClient.getInstance().get("Home.getMainHome", "getMainHomeList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 能否语音匹配、在线人数和匹配提示
     */
    public static void checkTalk(HttpCallback callback) {
        // Carries the same isfree, online count and tips fields as getMainHomeList, without the
        // banners.
        HttpClient.getInstance().get("Home.checkTalk", "checkTalk")
                .execute(callback);
    }

    /**
     * 人气排行
     */
    public static Observable<List<RecommendBean>> getRecomentList(int p) {
        // Service Home.getPopularRank with the tag "getRecomentList"; it returns an Observable of
        // RecommendBean lists.
        return HttpClient.getInstance().get("Home.getPopularRank", "getRecomentList")
                .params("p", p)
                .asList(RecommendBean.class);
    }

    /**
     * 派对房间列表
     *
     * @param typeId 房间类型，"-1" 为全部
     * @param kind   0 推荐，1 最新，2 我关注的人的房间
     */
    public static void getChatPartyRoomList(String typeId, int kind, int p, HttpCallback callback) {
        // Tag "getChatPartyRoomList"; typeid, kind and p are all sent on every call.
        HttpClient.getInstance().get("Home.getPartyRooms", "getChatPartyRoomList")
                .params("typeid", typeId)
                .params("kind", kind)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 随机一个正在开的房间
     */
    public static void getRandLive(HttpCallback callback) {
        // Tag "getRandLive", although the service is Home.getRandRoom.
        HttpClient.getInstance().get("Home.getRandRoom", "getRandLive")
                .execute(callback);
    }

    /**
     * 按标题或房主 id 搜索房间
     */
    public static void searchList(String key, int p, HttpCallback callback) {
        // The tag is "search", not the method name, so cancel("search") is what stops this
        // request.
        HttpClient.getInstance().get("Home.searchRooms", "search")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 创建房间用的类型 typelist、背景 bglist 和上次的封面 last_live_cover
     */
    public static void getCreateinfo(HttpCallback callback) {
        // Tag "getCreateinfo" with a lowercase i; cancel must use that exact string.
        HttpClient.getInstance().get("Home.getCreateInfo", "getCreateinfo")
                .execute(callback);
    }

    /**
     * 开一个派对房间，开始后房间在服务器的房间列表里
     */
    public static void startChatParty(String typeId, String bgId, String title, String cover, HttpCallback callback) {
        HttpClient.getInstance().get("Live.startChatParty", "startChatParty")
                .params("typeid", typeId)
                .params("bgid", bgId)
                .params("title", title)
                .params("cover", cover)
                .execute(callback);
    }

    /**
     * 一个房间类型的热门话题
     */
    public static void getHotTopics(String typeId, HttpCallback callback) {
        // SelectHotTopicDialogFragment sends its "id" argument here and parses each info entry as
        // a HotTopicBean.
        HttpClient.getInstance().get("Home.getHotTopics", "getHotTopics")
                .params("typeid", typeId)
                .execute(callback);
    }
}
