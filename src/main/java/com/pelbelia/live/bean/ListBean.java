/*
 * Holds one room ranking entry and tells a multi-type list adapter which layout to use: the first
 * three positions get type 1, the rest type 2.
 */
package com.pelbelia.live.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 房间榜单的一项：前三名用领奖台样式
 */
public class ListBean implements MultiItemEntity {

    private String uid;
    private String user_nicename;
    private String avatar_thumb;
    private long totalcoin;
    private int position;

    @Override
    public int getItemType() {
        // position is zero-based here: 0, 1 and 2 give 1, and position 3 gives 2.
        return position < 3 ? 1 : 2;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return user_nicename;
    }

    public void setUserNiceName(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatarThumb() {
        return avatar_thumb;
    }

    public void setAvatarThumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public void setTotalcoin(long totalcoin) {
        this.totalcoin = totalcoin;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 数值加单位，如 "520钻石"
     */
    public String getTotalCoinFormat(String unit) {
        // With totalcoin 520, a null unit yields "520".
        return unit == null ? String.valueOf(totalcoin) : totalcoin + unit;
    }
}
