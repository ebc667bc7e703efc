/*
 * Declares the callbacks the room socket dispatches to. A room screen implements it and registers
 * itself with SocketClient, as the audience activity does through init or setSocketListener.
 */
package com.pelbelia.live.socket;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;

/**
 * SocketClient 收到的房间消息，都在主线程回调
 */
public interface SocketMessageListener {

    /**
     * 进房结果
     */
    void onConnect(boolean successConn);

    void onDisConnect();

    /**
     * 聊天列表里加一行
     */
    void onChat(LiveChatBean chatBean);

    void onSendGift(ChatReceiveGiftBean receiveGiftBean, LiveChatBean chatBean);

    /**
     * 直播结束
     */
    void onLiveEnd();

    /**
     * 主播被禁用
     */
    void onAnchorInvalid();

    /**
     * 设置或取消了管理员
     */
    void onAnchorSetManager(String toUid);

    void onUserEnterOrExit(UserBean u);

    /**
     * 有观众申请上麦
     */
    void onUserApplyLinkMic(UserBean userBean);

    /**
     * 房主邀请 toUid 上麦
     */
    void onAnchorInviteLinkMic(String toUid);

    /**
     * linkMicId is the uid of the user taken off the mic; the audience screen compares it with its
     * own uid.
     */
    void onKickUserLinkMic(String linkMicId);

    void onUserExitLinkMic(UserBean userBean);

    /**
     * 房主 uid 拒绝了 toUid 的上麦申请
     */
    void onRefuseLinkMic(String uid, String toUid);

    /**
     * 房主 uid 同意了 toUid 的上麦申请
     */
    void onAgreeLinkMic(String uid, String toUid);

    /**
     * uid is the user whose microphone is opened.
     */
    void onOpenLinkMicVoice(String uid);

    void onCloseLinkMicVoice(String uid);
}
