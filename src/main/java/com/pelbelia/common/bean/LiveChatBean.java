/*
 * One chat row in a room list. getItemType passes the type field to the multi-type adapter, which
 * picks the row layout from it, so type must be set before the row is bound. Fields that a type
 * does not use stay null or 0, and gift messages reuse two of them as noted beside them.
 */
package com.pelbelia.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 房间聊天列表的一行：type 0 文字，1 系统，2 礼物，3 进场，8 上麦申请，9 礼物消息
 */
public class LiveChatBean implements MultiItemEntity {

    /**
     * Defaults to 0, so a row whose type is never set is treated as a text row.
     */
    private int type;
    private String id;
    private String userNiceName;
    private String avatar;
    private String content;
    /**
     * An int, kept apart from UserBean.VipBean, whose isvip is a string.
     */
    private int vipType;
    private String toUserID;
    private String toUserNiceName;
    private String liangName;//礼物消息里存礼物名
    private String age;//礼物消息里存礼物个数
    /**
     * Defaults to 0, so a new link-mic request row starts as unhandled.
     */
    private int linkMicStatus;//上麦申请：0 未处理 1 已同意 2 已拒绝

    @Override
    public int getItemType() {
        // Returns the same value as getType; the adapter reads it through MultiItemEntity.
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public String getToUserNiceName() {
        return toUserNiceName;
    }

    public void setToUserNiceName(String toUserNiceName) {
        this.toUserNiceName = toUserNiceName;
    }

    public String getLiangName() {
        return liangName;
    }

    public void setLiangName(String liangName) {
        this.liangName = liangName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getLinkMicStatus() {
        return linkMicStatus;
    }

    public void setLinkMicStatus(int linkMicStatus) {
        this.linkMicStatus = linkMicStatus;
    }
}
