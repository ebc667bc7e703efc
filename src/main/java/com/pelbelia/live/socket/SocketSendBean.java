/*
 * Collects message fields through chained param calls; create then wraps them as the single
 * element of the msg array.
 */
package com.pelbelia.live.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发往房间的一条 socket 消息：{"msg":[{参数}]}
 */
public class SocketSendBean {

    private final JSONObject mParams = new JSONObject();

    public SocketSendBean param(String key, Object value) {
        // A JSONException is printed and swallowed, so the chain continues without that key.
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject create() {
        JSONObject result = new JSONObject();
        try {
            result.put("msg", new JSONArray().put(mParams));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
