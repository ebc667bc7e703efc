/*
 * Acts as a second user in the room tests. It creates the user on the test server, calls HTTP
 * services with that user's uid and token, and joins the room's chat server with its own socket.io
 * client. Incoming broadcasts collect in received, where await finds them, and send emits messages
 * shaped like the app's. A peer must join before using send or awaiting socket messages, and
 * leaveAll in tearDown closes every joined socket.
 */
package com.pelbelia.live;

import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.live.socket.SocketSendBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The other user of a room test: its own socket.io client in the room and its own HTTP calls,
 * while the app runs as the first user.
 */
class RoomPeer {

    /**
     * The server's user record. Its id, token and user_nicename go into every call and message.
     */
    final JSONObject user;
    /** every message the room sent this client, msg[0] of each */
    final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /**
     * Peers that have joined, kept until leaveAll clears them.
     */
    private static final List<RoomPeer> sPeers = new CopyOnWriteArrayList<>();
    private Socket mSocket;

    RoomPeer(JSONObject user) {
        this.user = user;
    }

    /** Makes the user on the server (phone 1383xxxxxxx) without logging the app in. */
    static JSONObject user(String mobile) {
        // Reuses an existing user with this mobile, so two calls with one mobile give the same
        // user.
        JSONObject u = server().state.userByMobile(mobile);
        if (u == null) {
            u = new JSONObject();
            u.put("mobile", mobile);
            // The nickname is "user" plus the mobile from index 7 onward: an eleven-digit mobile
            // ending in 0002 gives user0002.
            u.put("user_nicename", "user" + mobile.substring(7));
            u.put("avatar", "");
            u = server().state.addUser(u);
        }
        return u;
    }

    /** Logs the app in as this user, keeping the user as a finished registration does. */
    static void appLogin(JSONObject u) {
        CommonAppConfig.getInstance().setLoginInfo(u.getString("id"), u.getString("token"), true);
        UserBean bean = JSON.parseObject(u.toJSONString(), UserBean.class);
        // The bean always gets a non-VIP VipBean, whatever the server record holds.
        UserBean.VipBean vip = new UserBean.VipBean();
        vip.setIsvip("0");
        bean.setVipinfo(vip);
        CommonAppConfig.getInstance().setUserBean(bean);
    }

    /** Calls a service as this user; answers data: code, msg, info. */
    JSONObject call(String service, Object... kv) {
        // Every call carries this user's uid and token. kv must alternate a String key and its
        // value.
        HttpClient.HttpRequest req = HttpClient.getInstance().get(service, "peer")
                .params("uid", user.getString("id")).params("token", user.getString("token"));
        for (int i = 0; i < kv.length; i += 2) {
            req.params((String) kv[i], kv[i + 1]);
        }
        try {
            return req.request();
        } catch (Exception e) {
            // Checked failures become unchecked, so tests can call this without handling them.
            throw new RuntimeException(e);
        }
    }

    /** Creates this user's room on the server, as the create screen does. */
    ChatPartyBean startRoom(String title) {
        // The room is the first item of the answer's info array.
        JSONObject info = call("Live.startChatParty", "title", title).getJSONArray("info").getJSONObject(0);
        return JSON.parseObject(info.toJSONString(), ChatPartyBean.class);
    }

    void join(ChatPartyBean room) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives each peer its own connection, even when several peers join the same chat
        // server.
        options.forceNew = true;
        mSocket = IO.socket(room.getChatserver(), options);
        boolean[] ok = new boolean[1];
        // The server answers conn, and a reply containing "ok" means the room accepted this
        // client.
        mSocket.on("conn", args -> ok[0] = args[0].toString().contains("ok"));
        mSocket.on("broadcastingListen", args -> {
            org.json.JSONArray arr = (org.json.JSONArray) args[0];
            for (int i = 0; i < arr.length(); i++) {
                // Each broadcast holds JSON strings, and only msg[0] of each is kept.
                received.add(JSON.parseObject(arr.optString(i)).getJSONArray("msg").getJSONObject(0));
            }
        });
        org.json.JSONObject conn = new org.json.JSONObject().put("uid", user.getString("id"))
                .put("token", user.getString("token")).put("roomnum", room.getUid()).put("stream", room.getStream());
        // Registered before connect, so conn is emitted as soon as the socket connects and again
        // on any reconnect.
        mSocket.on(Socket.EVENT_CONNECT, args -> mSocket.emit("conn", conn));
        // Added before connecting, so leaveAll closes the socket even if the wait below fails.
        sPeers.add(this);
        mSocket.connect();
        // Blocks until the room accepts the client.
        waitFor(() -> ok[0]);
    }

    /** Sends a message to the room as the app's SocketChatUtil would. */
    void send(String method, Object... kv) {
        // kv alternates keys and values as in call, and its pairs are added after the fixed
        // fields.
        SocketSendBean bean = new SocketSendBean().param("_method_", method)
                .param("uname", user.getString("user_nicename")).param("uhead", "").param("isvip", 0);
        for (int i = 0; i < kv.length; i += 2) {
            bean.param((String) kv[i], kv[i + 1]);
        }
        mSocket.emit("broadcast", bean.create());
    }

    JSONObject await(Predicate<JSONObject> p) {
        JSONObject[] hit = new JSONObject[1];
        // The filter passes only matches and findFirst stops at the first one, so peek records the
        // earliest matching message. The wait lasts until such a message arrives.
        waitFor(() -> received.stream().filter(p).peek(o -> hit[0] = o).findFirst().isPresent());
        return hit[0];
    }

    /**
     * Closes every peer's socket: the socket.io client's shared HTTP client lets only five
     * connections to one host run at once, so open ones would hold up later tests.
     */
    static void leaveAll() {
        for (RoomPeer peer : sPeers) {
            peer.mSocket.close();
        }
        sPeers.clear();
    }
}
