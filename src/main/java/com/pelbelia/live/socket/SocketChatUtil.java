/*
 * Builds outgoing chat-room socket messages from the logged-in user's profile and hands them to a
 * SocketClient, which emits each one as a "broadcast" event. Every method first checks the client
 * and the current user and returns silently if either is missing, so nothing is sent before a
 * client exists or before login. All messages share one key layout: "_method_" names the kind of
 * message that receivers switch on, "uid", "uname" and "uhead" identify the sender, and "ct"
 * carries the content.
 */
package com.pelbelia.live.socket;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;

/**
 * Socket 聊天相关 工具类
 */

public class SocketChatUtil {

    /**
     * 发送聊天消息
     */
    public static void sendChatMessage(SocketClient socketClient, String content) {
        // A null client means no socket has been set up, so the message is dropped rather than
        // queued.
        if (socketClient == null) {
            return;
        }
        // Sender fields are read from the current user at send time, so a profile change shows up
        // in the next message.
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // "_method_" must match a case in SocketHandler.processBroadcast, where "SendMsg" becomes
        // a type 0 text row; "isvip" is read through getVipinfo(), so the user's vip info must be
        // set.
        socketClient.send(new SocketSendBean()
                .param("_method_", "SendMsg")
                .param("action", 0)
                .param("uname", u.getUserNiceName())
                .param("uid", u.getId())
                .param("isvip", u.getVipinfo().getIsvip())
                .param("uhead", u.getAvatar())
                .param("ct", content)
        );
    }

    /**
     * 发送喇叭消息
     */
    public static void sendBulletinMessage(SocketClient socketClient, String content) {
        if (socketClient == null) {
            return;
        }
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // No "isvip" is sent; on receipt "SendBulletin" goes through onSystemNot, whose
        // getIntValue then yields 0.
        socketClient.send(new SocketSendBean()
                .param("_method_", "SendBulletin")
                .param("action", 0)
                .param("uid", u.getId())
                .param("uname", u.getUserNiceName())
                .param("uhead", u.getAvatar())
                .param("ct", content)
        );
    }

    /**
     * 发送 ShowMsg 消息
     */
    public static void sendShowMessage(SocketClient socketClient, String content) {
        if (socketClient == null) {
            return;
        }
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // Receivers handle "ShowMsg" the same way as a bulletin, as a type 1 system-style chat
        // row.
        socketClient.send(new SocketSendBean()
                .param("_method_", "ShowMsg")
                .param("action", 0)
                .param("uid", u.getId())
                .param("isvip", u.getVipinfo().getIsvip())
                .param("uname", u.getUserNiceName())
                .param("uhead", u.getAvatar())
                .param("ct", content)
        );
    }

    /**
     * 设置和取消 房间管理员
     *
     * @param toUid  管理员的id
     */
    public static void sendRoomManager(SocketClient socketClient, int action, String toUid) {
        if (socketClient == null) {
            return;
        }
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // action is passed through unchanged and "touid" names the target user; receivers pass
        // only touid to onAnchorSetManager, and "ct" is empty.
        socketClient.send(new SocketSendBean()
                .param("_method_", "SetManager")
                .param("action", action)
                .param("uid", u.getId())
                .param("uname", u.getUserNiceName())
                .param("uhead", u.getAvatar())
                .param("touid", toUid)
                .param("ct", "")
        );
    }


    /**
     * 发送礼物消息
     * @param roomnum 房间号
     */
    public static void sendGiftMessage(SocketClient socketClient, int evenSend, String evensendGiftIds, String roomnum) {
        if (socketClient == null) {
            return;
        }
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // The gift ids string travels in "ct" with msgtype 1. On receipt, "SendGift" reads "ct" as
        // a JSON object with toname, giftname, nums, touid and gifticon, so the message the server
        // rebroadcasts must have that shape.
        socketClient.send(new SocketSendBean()
                .param("_method_", "SendGift")
                .param("action", 0)
                .param("msgtype", 1)
                .param("uname", u.getUserNiceName())
                .param("uid", u.getId())
                .param("uhead", u.getAvatar())
                .param("ct", evensendGiftIds)
                .param("isvip", u.getVipinfo().getIsvip())
                .param("roomnum", roomnum)
                .param("evensend", evenSend)
        );
    }
}
