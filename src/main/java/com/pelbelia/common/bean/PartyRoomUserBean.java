/*
 * One entry in a room's user list: the server fields plus a reference to the ImageView that shows
 * the user's speaking volume, so code holding the bean can reach that view directly.
 */
package com.pelbelia.common.bean;

import android.widget.ImageView;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 房间用户列表的一项
 */
public class PartyRoomUserBean {

    private String id;
    private String user_nicename;
    private String avatar;
    private int isvip;
    /**
     * 0 普通观众，1 麦上用户，2 管理员，3 麦上管理员
     */
    private int linkFlag;
    private int isMute;//麦上用户是否被禁麦
    /**
     * Null until setVolumeIv is called.
     */
    private ImageView mVolumeIv;//该用户说话音量的图标，列表绑定时设置

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter and setter use the name userNiceName, while the field is named user_nicename.
     */
    public String getUserNiceName() {
        return user_nicename;
    }

    public void setUserNiceName(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getLinkFlag() {
        return linkFlag;
    }

    public void setLinkFlag(int linkFlag) {
        this.linkFlag = linkFlag;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    /**
     * Both accessors are excluded from fastjson serialization and parsing, so the view is never
     * written to or read from JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public ImageView getVolumeIv() {
        return mVolumeIv;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setVolumeIv(ImageView volumeIv) {
        mVolumeIv = volumeIv;
    }
}
