/*
 * Holds one visit or match record parsed from the server, with field names matching the JSON keys.
 * The meet adapters look rows up by id, read isinvisible as "1" for hidden, and show the other
 * user through userinfo.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * 访客记录：uid 是对方，userinfo 是对方的资料，isinvisible 我是否对 TA 隐身
 */
public class MyMeetBean {

    private String id;
    private String uid;
    /**
     * Matches the addtime parameter that the visit list requests take as their paging cursor.
     */
    private String addtime;
    private String addtime_str;
    private String isinvisible;
    private UserBean userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime_str() {
        return addtime_str;
    }

    public void setAddtime_str(String addtime_str) {
        this.addtime_str = addtime_str;
    }

    public String getIsinvisible() {
        return isinvisible;
    }

    public void setIsinvisible(String isinvisible) {
        this.isinvisible = isinvisible;
    }

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }
}
