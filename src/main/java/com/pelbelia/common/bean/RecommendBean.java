/*
 * One user in a popularity ranking. getItemType turns the list position into a layout type, so
 * setPosition must be called before the adapter binds the row.
 */
package com.pelbelia.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 人气排行里的一个用户；前三名（position 0~2）用类型 1 的布局，其余用类型 2
 */
public class RecommendBean implements MultiItemEntity {

    private String id;
    private String user_nickname;
    private String avatar_thumb;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getItemType() {
        // For example, positions 0, 1 and 2 give type 1 and position 3 gives type 2. A position
        // that is never set stays 0 and is treated as a top-three row.
        return position < 3 ? 1 : 2;
    }
}
