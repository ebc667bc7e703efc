/*
 * Sends each party-room request as a GET through the shared HttpClient. The first string names the
 * server endpoint, the second is the tag used to cancel it, and each params call adds one query
 * parameter before execute passes the reply to the callback. Most methods identify the room by
 * stream and, where the host is needed, by liveuid; touid names the user being acted on. None of
 * these methods keep state, so any screen can call them directly.
 */
package com.pelbelia.live.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * 语聊房的接口
 */
public class LiveHttpUtil {

    /**
     * 进房前检查房间是否还在直播
     */
    public static void checkLive(String liveUid, String stream, HttpCallback callback) {
        // Parameter keys are lower case on the wire: liveUid is sent as liveuid, and toUid as
        // touid.
        HttpClient.getInstance().get("Live.checkLive", "checkLive")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 房间里的用户，带角色和上麦状态
     */
    public static void getPartyUserList(String liveUid, String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getPartyUserList", "getPartyUserList")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 本场收到的礼物总值
     */
    public static void getStreamProfitTotal(String liveUid, String stream, HttpCallback callback) {
        // The tag here starts with a capital G, unlike the method name, so cancelling this request
        // needs "GetStreamProfitTotal" exactly.
        HttpClient.getInstance().get("Live.getStreamProfitTotal", "GetStreamProfitTotal")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 主播状态：1 在语音房间里，0 已离开
     */
    public static void changeLive(String type, String stream, HttpCallback callback) {
        // The type argument is sent as status, so callers pass "1" when the host is in the room
        // and "0" when the host leaves.
        HttpClient.getInstance().get("Live.changeLive", "changeLive")
                .params("stream", stream)
                .params("status", type)
                .execute(callback);
    }

    /**
     * 关播
     */
    public static void stopParty(String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.stopParty", "stopParty")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 设置或取消本人房间的管理员
     */
    public static void setRoomManager(String toUid, HttpCallback callback) {
        HttpClient.getInstance().get("Live.setRoomManager", "setRoomManager")
                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * 房间里的用户资料卡
     */
    public static void getUserPop(String liveUid, String toUid, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getUserPop", "getUserPop")
                .params("liveuid", liveUid)
                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * 房主同意上麦申请
     */
    public static void agreeLinkMic(String toUid, String stream, HttpCallback callback) {
        // The refusal counterpart below takes the same touid and stream pair.
        HttpClient.getInstance().get("Live.agreeLinkMic", "agreeLinkMic")
                .params("touid", toUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 房主拒绝上麦申请
     */
    public static void anchorRefuseApplyLinkMic(String toUid, String stream, HttpCallback callback) {
        // The endpoint is Live.refuseLinkMic while the tag is anchorRefuseApplyLinkMic; cancelling
        // uses the tag.
        HttpClient.getInstance().get("Live.refuseLinkMic", "anchorRefuseApplyLinkMic")
                .params("touid", toUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 礼物列表和余额
     */
    public static void getGiftList(HttpCallback callback) {
        // The only request here with no query parameters.
        HttpClient.getInstance().get("Live.getGiftList", "getGiftList")
                .execute(callback);
    }

    /**
     * 送礼物
     */
    public static void sendGift(String liveUid, String stream, String toUid, String giftId, int giftCount, HttpCallback callback) {
        // giftCount is sent as a number and the rest as strings. liveuid and stream place the gift
        // in a room, and touid picks the receiver.
        HttpClient.getInstance().get("Live.sendGift", "sendGift")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .params("touid", toUid)
                .params("giftid", giftId)
                .params("giftcount", giftCount)
                .execute(callback);
    }

    /**
     * 房间公告，新的在前
     */
    public static void getBulletinList(String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getBulletinList", "getBulletinList")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 房主发布公告
     */
    public static void setBulletin(String stream, String content, HttpCallback callback) {
        // content goes out as a query parameter of this GET.
        HttpClient.getInstance().get("Live.setBulletin", "setBulletin")
                .params("stream", stream)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 可以邀请上麦的用户
     */
    public static void getInviteList(String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getInviteList", "getInviteList")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 本场送礼榜
     */
    public static void getGiftRank(String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getGiftRank", "getGiftRank")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 本场收礼榜
     */
    public static void getAnchorRank(String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getAnchorRank", "getAnchorRank")
                .params("stream", stream)
                .execute(callback);
    }
}
