/*
 * Maps a broadcast frame whose msg array holds one or more message objects.
 */
package com.pelbelia.live.socket;

import com.alibaba.fastjson.JSONArray;

/**
 * 服务器广播的一条消息：{"msg":[{"_method_":...}]}
 */
public class SocketReceiveBean {

    private JSONArray msg;

    public JSONArray getMsg() {
        return msg;
    }

    public void setMsg(JSONArray msg) {
        this.msg = msg;
    }
}
