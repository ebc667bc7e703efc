/*
 * Holds the nested user record of one entry in the invite-to-mic list.
 */
package com.pelbelia.live.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * 邀请上麦列表的一项
 */
public class PartyInviteUserBean {

    private UserBean userinfo;

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }
}
