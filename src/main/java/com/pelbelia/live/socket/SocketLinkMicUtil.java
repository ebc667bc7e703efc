/*
 * Builds the mic-related room messages and sends them over a SocketClient. Every public method
 * picks a method name and an action code and passes them to send. send adds the current user's
 * identity and the target uid. Linkmic and Linkmute reuse small numbers, so an action code only
 * has meaning together with _method_.
 */
package com.pelbelia.live.socket;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;

/**
 * 上麦相关的 socket 消息：Linkmic 申请、邀请、踢下麦、退出、拒绝、同意；Linkmute 开关麦克风
 */
public class SocketLinkMicUtil {

    /**
     * Action codes for Linkmic. 1 here and LINK_MUTE_OPEN share a value but travel under different
     * _method_ names.
     */
    private static final int LINK_MIC_APPLY = 1;
    private static final int LINK_MIC_INVITE = 3;
    private static final int LINK_MIC_KICK = 4;
    private static final int LINK_MIC_EXIT = 5;
    private static final int LINK_MIC_REFUSE = 7;
    private static final int LINK_MIC_AGREE = 8;
    private static final int LINK_MUTE_OPEN = 1;
    private static final int LINK_MUTE_CLOSE = 2;

    /**
     * 观众向房主申请上麦
     */
    public static void userApplyLinkMic(SocketClient client, String liveUid) {
        // For apply and exit the target is the room host, so liveUid goes out as touid.
        send(client, "Linkmic", LINK_MIC_APPLY, liveUid);
    }

    public static void anchorInviteUpMic(SocketClient client, String toUid) {
        send(client, "Linkmic", LINK_MIC_INVITE, toUid);
    }

    public static void anchorKickUserMic(SocketClient client, String toUid) {
        send(client, "Linkmic", LINK_MIC_KICK, toUid);
    }

    /**
     * 麦上的观众自己下麦
     */
    public static void userExitLinkMic(SocketClient client, String liveUid) {
        send(client, "Linkmic", LINK_MIC_EXIT, liveUid);
    }

    public static void refuseLinkMic(SocketClient client, String toUid) {
        send(client, "Linkmic", LINK_MIC_REFUSE, toUid);
    }

    public static void acceptLinkMic(SocketClient client, String toUid) {
        send(client, "Linkmic", LINK_MIC_AGREE, toUid);
    }

    public static void openLinkMicVoice(SocketClient client, String toUid) {
        send(client, "Linkmute", LINK_MUTE_OPEN, toUid);
    }

    public static void closeLinkMicVoice(SocketClient client, String toUid) {
        send(client, "Linkmute", LINK_MUTE_CLOSE, toUid);
    }

    private static void send(SocketClient client, String method, int action, String toUid) {
        // With no client or no logged-in user, nothing is sent and no error is raised, so callers
        // get no feedback that the message was dropped.
        if (client == null) {
            return;
        }
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // isvip falls back to "0" when the user has no vipinfo, and ct is always empty for these
        // messages.
        client.send(new SocketSendBean()
                .param("_method_", method)
                .param("action", action)
                .param("uid", u.getId())
                .param("uname", u.getUserNiceName())
                .param("uhead", u.getAvatar())
                .param("isvip", u.getVipinfo() == null ? "0" : u.getVipinfo().getIsvip())
                .param("touid", toUid)
                .param("ct", "")
        );
    }
}
