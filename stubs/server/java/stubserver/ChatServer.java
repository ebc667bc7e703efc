package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the rooms' chat server (socket.io), in the same process as ApiServer. "conn" with
 * uid, token, roomnum (the anchor's uid) and stream joins the room and answers ["ok"], then an
 * Enter goes to the room; leaving sends Enter with action 1. Each "broadcast" {"msg":[{...}]}
 * goes to everyone in the room as "broadcastingListen" [text]; a SendGift's ct (the gift id) goes
 * out as the details of the gift the sender just paid for; mic messages update the room's seats.
 */
public class ChatServer {

    private final SocketIOServer mServer;
    private final State mState;
    private final LiveState mLive;
    public final String url;

    ChatServer(State state, LiveState live) throws IOException {
        mState = state;
        mLive = live;
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        url = "http://localhost:" + port;
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        mServer = new SocketIOServer(config);
        mServer.addEventListener("conn", Map.class, (client, data, ack) -> conn(client, new JSONObject(data)));
        mServer.addEventListener("broadcast", Map.class, (client, data, ack) -> broadcast(client, (JSONObject) JSON.toJSON(data)));
        mServer.addDisconnectListener(this::leave);
        mServer.start();
    }

    /** Sends one message {"msg":[o]} to everyone in the anchor's room. */
    public void send(String roomnum, JSONObject o) {
        JSONObject msg = new JSONObject();
        msg.put("msg", Collections.singletonList(o));
        mServer.getRoomOperations(roomnum).sendEvent("broadcastingListen", Collections.singletonList(msg.toJSONString()));
    }

    private void conn(SocketIOClient client, JSONObject data) {
        JSONObject user;
        synchronized (mState) {
            user = mState.users.get(data.getString("uid"));
            LiveState.Room room = mLive.rooms.get(data.getString("roomnum"));
            if (user == null || !user.getString("token").equals(data.getString("token"))
                    || room == null || !room.stream().equals(data.getString("stream"))) {
                client.sendEvent("conn", Collections.singletonList("fail"));
                return;
            }
            room.members.add(user.getString("id"));
        }
        client.set("uid", user.getString("id"));
        client.set("room", data.getString("roomnum"));
        client.joinRoom(data.getString("roomnum"));
        client.sendEvent("conn", Collections.singletonList("ok"));
        send(data.getString("roomnum"), enter(user, 0, "欢迎" + user.getString("user_nicename") + "进入聊天室"));
    }

    private JSONObject enter(JSONObject user, int action, String ct) {
        JSONObject o = new JSONObject();
        o.put("_method_", "Enter");
        o.put("action", action);
        o.put("uid", user.getString("id"));
        o.put("uname", user.getString("user_nicename"));
        o.put("uhead", user.getString("avatar"));
        o.put("isvip", user.getIntValue("isvip"));
        o.put("ct", ct);
        return o;
    }

    private void leave(SocketIOClient client) {
        String uid = client.get("uid");
        String roomnum = client.get("room");
        if (uid == null) {
            return;
        }
        JSONObject user;
        synchronized (mState) {
            user = mState.users.get(uid);
            LiveState.Room room = mLive.rooms.get(roomnum);
            if (room != null) {
                room.members.remove(uid);
                room.applying.remove(uid);
                room.onMic.remove(uid);
            }
        }
        send(roomnum, enter(user, 1, user.getString("user_nicename") + "离开了聊天室"));
    }

    private void broadcast(SocketIOClient client, JSONObject data) {
        String uid = client.get("uid");
        String roomnum = client.get("room");
        JSONArray msg = data.getJSONArray("msg");
        if (uid == null || msg == null || msg.isEmpty()) {
            return;
        }
        JSONObject o = msg.getJSONObject(0);
        o.put("uid", uid);
        synchronized (mState) {
            LiveState.Room room = mLive.rooms.get(roomnum);
            if (room == null) {
                return;
            }
            String method = o.getString("_method_");
            String touid = o.getString("touid");
            int action = o.getIntValue("action");
            boolean admin = uid.equals(room.uid()) || room.managers.contains(uid);
            if ("SendGift".equals(method)) {
                JSONObject gift = lastGift(uid, room.stream(), o.getString("ct"));
                if (gift == null) {
                    return;
                }
                gift.put("announced", true);
                JSONObject ct = new JSONObject();
                ct.put("giftid", gift.getString("giftid"));
                ct.put("giftname", gift.getString("giftname"));
                ct.put("gifticon", gift.getString("gifticon"));
                ct.put("nums", gift.getString("nums"));
                ct.put("touid", gift.getString("touid"));
                ct.put("toname", mState.users.get(gift.getString("touid")).getString("user_nicename"));
                o.put("ct", ct);
                o.put("touid", gift.getString("touid"));
            } else if ("Linkmic".equals(method)) {
                if (action == 1) {
                    room.applying.add(uid);
                } else if (action == 5) {
                    room.onMic.remove(uid);
                } else if (action == 4 && admin) {
                    room.onMic.remove(touid);
                }
            } else if ("Linkmute".equals(method) && admin) {
                if (action == 1) {
                    room.muted.remove(touid);
                } else if (action == 2) {
                    room.muted.add(touid);
                }
            }
        }
        send(roomnum, o);
    }

    /** The sender's latest paid gift of that id in that stream not yet announced. */
    private JSONObject lastGift(String uid, String stream, String giftid) {
        List<JSONObject> gifts = mLive.gifts;
        for (int i = gifts.size() - 1; i >= 0; i--) {
            JSONObject g = gifts.get(i);
            if (g.getString("uid").equals(uid) && g.getString("stream").equals(stream) && g.getString("giftid").equals(giftid)
                    && !g.getBooleanValue("announced")) {
                return g;
            }
        }
        return null;
    }
}
