/*
 * Holds one gift event shown in a room. fastjson fills it from a message's JSON, and the
 * @JSONField names on the setters map the lowercase socket keys onto these properties. The getters
 * carry no annotation, so JSON written from this object uses the property names instead.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 房间里收到的礼物：socket SendGift 消息的 ct，加上送礼人
 */
public class ChatReceiveGiftBean {

    private String uid;
    private String userNiceName;
    private String avatar;
    private String giftName;
    private String giftIcon;
    /**
     * Kept as the string value of the nums key, so parse it before doing any arithmetic with it.
     */
    private String giftCount;
    private String toName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    @JSONField(name = "giftname")
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    @JSONField(name = "gifticon")
    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftCount() {
        return giftCount;
    }

    @JSONField(name = "nums")
    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getToName() {
        return toName;
    }

    @JSONField(name = "toname")
    public void setToName(String toName) {
        this.toName = toName;
    }
}
