package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Party rooms: create, enter, members and mic seats, managers, user cards, follows, gifts,
 * bulletins, ranks and closing; the rooms' chat runs on ChatServer.
 */
class LiveApi {

    static LiveState register(ApiServer server) throws IOException {
        State state = server.state;
        LiveState live = new LiveState(State.file("live.json"));
        ChatServer chat = new ChatServer(state, live);
        server.add("Live.startChatParty", req -> {
            JSONObject user = req.user();
            String title = req.get("title").trim();
            if (title.isEmpty()) {
                return ApiServer.Result.error(1001, "请输入房间标题");
            }
            LiveState.Room old = live.rooms.remove(user.getString("id"));
            if (old != null) {
                chat.send(old.uid(), endMessage(old));
            }
            long now = System.currentTimeMillis();
            JSONObject info = new JSONObject();
            info.put("uid", user.getString("id"));
            info.put("stream", user.getString("id") + "_" + now);
            info.put("showid", String.valueOf(now / 1000));
            info.put("chatserver", chat.url);
            info.put("title", title);
            info.put("roomid", user.getString("id"));
            info.put("avatar", user.getString("avatar"));
            info.put("user_nicename", user.getString("user_nicename"));
            info.put("typeid", req.get("typeid"));
            info.put("bg", req.get("bgid"));
            info.put("cover", req.get("cover"));
            info.put("typename", "");
            info.put("nums", "0");
            info.put("votestotal", "0");
            info.put("ismute_anchor", 0);
            live.rooms.put(user.getString("id"), new LiveState.Room(info));
            return ApiServer.Result.ok("", info);
        });
        server.add("Live.checkLive", req -> {
            req.user();
            room(live, req);
            return ApiServer.Result.ok("");
        });
        server.add("Live.getPartyUserList", req -> {
            req.user();
            LiveState.Room room = room(live, req);
            List<JSONObject> list = new ArrayList<>();
            for (String id : room.members) {
                if (id.equals(room.uid())) {
                    continue;
                }
                JSONObject u = brief(state.users.get(id));
                int mic = room.onMic.contains(id) ? 1 : 0;
                u.put("linkFlag", (room.managers.contains(id) ? 2 : 0) + mic);
                u.put("isMute", room.muted.contains(id) ? 1 : 0);
                list.add(u);
            }
            // on the mic first, then managers
            list.sort(Comparator.comparingInt((JSONObject u) -> u.getIntValue("linkFlag") % 2).thenComparingInt(u -> u.getIntValue("linkFlag")).reversed());
            JSONObject info = new JSONObject();
            info.put("list", list);
            info.put("nums", String.valueOf(room.members.size()));
            return ApiServer.Result.ok("", info);
        });
        server.add("Live.getStreamProfitTotal", req -> {
            req.user();
            long total = 0;
            for (JSONObject g : live.gifts) {
                if (g.getString("stream").equals(req.get("stream"))) {
                    total += g.getLongValue("total");
                }
            }
            JSONObject info = new JSONObject();
            info.put("total_profit", String.valueOf(total));
            return ApiServer.Result.ok("", info);
        });
        server.add("Live.changeLive", req -> {
            LiveState.Room room = anchorRoom(live, req);
            room.info.put("status", req.getInt("status"));
            return ApiServer.Result.ok("");
        });
        server.add("Live.stopParty", req -> {
            LiveState.Room room = anchorRoom(live, req);
            live.rooms.remove(room.uid());
            chat.send(room.uid(), endMessage(room));
            return ApiServer.Result.ok("房间已关闭");
        });
        server.add("Live.setRoomManager", req -> {
            JSONObject user = req.user();
            LiveState.Room room = live.rooms.get(user.getString("id"));
            String touid = req.get("touid");
            if (room == null || !room.members.contains(touid) || touid.equals(room.uid())) {
                return ApiServer.Result.error(1002, "对方不在你的房间里");
            }
            JSONObject info = new JSONObject();
            if (room.managers.remove(touid)) {
                info.put("isadmin", 0);
                return ApiServer.Result.ok("已取消管理员", info);
            }
            room.managers.add(touid);
            info.put("isadmin", 1);
            return ApiServer.Result.ok("已设为管理员", info);
        });
        server.add("Live.getUserPop", req -> {
            String uid = req.user().getString("id");
            String liveuid = req.get("liveuid");
            String touid = req.get("touid");
            JSONObject to = state.users.get(touid);
            if (to == null) {
                return ApiServer.Result.error(1002, "用户不存在");
            }
            LiveState.Room room = live.rooms.get(liveuid);
            JSONObject info = brief(to);
            info.put("sex", to.getIntValue("sex"));
            info.put("signature", to.getString("signature"));
            info.put("gonghui_title", "");
            info.put("isattent", state.isFollowing(uid, touid) ? 1 : 0);
            info.put("isFollow", state.isFollowing(touid, uid) ? 1 : 0);
            info.put("isblack", server.me.blacks(uid, touid) ? 1 : 0);
            int action = 30;
            if (touid.equals(liveuid)) {
                action = 50;
            } else if (uid.equals(liveuid)) {
                action = room != null && room.managers.contains(touid) ? 502 : 501;
            } else if (room != null && room.managers.contains(uid)) {
                action = 40;
            }
            info.put("action", action);
            info.put("isMute", room == null || !room.onMic.contains(touid) ? 0 : room.muted.contains(touid) ? 2 : 1);
            if (!uid.equals(touid)) {
                JSONObject visit = new JSONObject();
                visit.put("uid", uid);
                visit.put("touid", touid);
                visit.put("liveuid", liveuid);
                visit.put("addtime", System.currentTimeMillis() / 1000);
                live.visits.add(visit);
            }
            return ApiServer.Result.ok("", info);
        });
        server.add("User.setAttent", req -> {
            String uid = req.user().getString("id");
            String touid = req.get("touid");
            if (uid.equals(touid) || !state.users.containsKey(touid)) {
                return ApiServer.Result.error(1001, "不能关注自己");
            }
            JSONObject info = new JSONObject();
            info.put("isattent", state.toggleFollow(uid, touid) ? 1 : 0);
            return ApiServer.Result.ok("", info);
        });
        server.add("Live.agreeLinkMic", req -> {
            LiveState.Room room = anchorRoom(live, req);
            String touid = req.get("touid");
            if (!room.applying.remove(touid) || !room.members.contains(touid)) {
                return ApiServer.Result.error(1002, "对方没有在申请上麦");
            }
            if (room.onMic.size() >= 7) {
                return ApiServer.Result.error(1003, "麦位已满");
            }
            room.onMic.add(touid);
            room.muted.remove(touid);
            return ApiServer.Result.ok("");
        });
        server.add("Live.refuseLinkMic", req -> {
            LiveState.Room room = anchorRoom(live, req);
            if (!room.applying.remove(req.get("touid"))) {
                return ApiServer.Result.error(1002, "对方没有在申请上麦");
            }
            return ApiServer.Result.ok("");
        });
        server.add("Live.getGiftList", req -> {
            JSONObject info = new JSONObject();
            info.put("giftlist", live.data.getJSONArray("gifts"));
            info.put("coin", req.user().getString("coin"));
            return ApiServer.Result.ok("", info);
        });
        server.add("Live.sendGift", req -> {
            JSONObject user = req.user();
            LiveState.Room room = room(live, req);
            JSONObject gift = live.gift(req.get("giftid"));
            JSONObject to = state.users.get(req.get("touid"));
            int count = req.getInt("giftcount");
            if (gift == null || count < 1) {
                return ApiServer.Result.error(1002, "礼物不存在");
            }
            if (to == null) {
                return ApiServer.Result.error(1003, "用户不存在");
            }
            long total = gift.getLongValue("needcoin") * count;
            if (user.getLongValue("coin") < total) {
                return ApiServer.Result.error(1001, "余额不足，请先充值");
            }
            user.put("coin", user.getLongValue("coin") - total);
            to.put("coin", to.getLongValue("coin") + total);
            JSONObject record = new JSONObject();
            record.put("uid", user.getString("id"));
            record.put("touid", to.getString("id"));
            record.put("liveuid", room.uid());
            record.put("stream", room.stream());
            record.put("giftid", gift.getString("id"));
            record.put("giftname", gift.getString("giftname"));
            record.put("gifticon", gift.getString("gifticon"));
            record.put("nums", count);
            record.put("total", total);
            record.put("addtime", System.currentTimeMillis() / 1000);
            live.gifts.add(record);
            JSONObject info = new JSONObject();
            info.put("coin", user.getString("coin"));
            return ApiServer.Result.ok("赠送成功", info);
        });
        server.add("Live.getBulletinList", req -> {
            req.user();
            List<JSONObject> list = new ArrayList<>(room(live, req).bulletins);
            Collections.reverse(list);
            return ApiServer.Result.list(list);
        });
        server.add("Live.setBulletin", req -> {
            LiveState.Room room = anchorRoom(live, req);
            String content = req.get("content").trim();
            if (content.isEmpty()) {
                return ApiServer.Result.error(1001, "请输入公告内容");
            }
            JSONObject bulletin = new JSONObject();
            bulletin.put("content", content);
            bulletin.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            room.bulletins.add(bulletin);
            return ApiServer.Result.ok("公告已发布");
        });
        server.add("Live.getInviteList", req -> {
            String uid = req.user().getString("id");
            LiveState.Room room = room(live, req);
            List<JSONObject> list = new ArrayList<>();
            for (String id : room.members) {
                if (!id.equals(uid) && !id.equals(room.uid()) && !room.onMic.contains(id)) {
                    JSONObject item = new JSONObject();
                    item.put("userinfo", brief(state.users.get(id)));
                    list.add(item);
                }
            }
            return ApiServer.Result.list(list);
        });
        server.add("Live.getGiftRank", req -> {
            req.user();
            return ApiServer.Result.list(rank(state, live, req.get("stream"), "uid"));
        });
        server.add("Live.getAnchorRank", req -> {
            req.user();
            return ApiServer.Result.list(rank(state, live, req.get("stream"), "touid"));
        });
        return live;
    }

    /** The live room of liveuid (or of stream); code 1005 when it has closed. */
    private static LiveState.Room room(LiveState live, ApiServer.Request req) {
        LiveState.Room room = req.get("liveuid").isEmpty() ? live.roomByStream(req.get("stream")) : live.rooms.get(req.get("liveuid"));
        if (room == null || !room.stream().equals(req.get("stream"))) {
            throw new ApiServer.Failure(1005, "房间已关闭");
        }
        return room;
    }

    /** The room of stream, which must be the caller's own. */
    private static LiveState.Room anchorRoom(LiveState live, ApiServer.Request req) {
        LiveState.Room room = room(live, req);
        if (!room.uid().equals(req.user().getString("id"))) {
            throw new ApiServer.Failure(1004, "只有房主可以操作");
        }
        return room;
    }

    private static JSONObject brief(JSONObject user) {
        JSONObject u = new JSONObject();
        u.put("id", user.getString("id"));
        u.put("user_nicename", user.getString("user_nicename"));
        u.put("avatar", user.getString("avatar"));
        u.put("avatar_thumb", user.getString("avatar"));
        u.put("isvip", user.getIntValue("isvip") == 1 ? "1" : "0");
        return u;
    }

    private static JSONObject endMessage(LiveState.Room room) {
        JSONObject o = new JSONObject();
        o.put("_method_", "StartEndLive");
        o.put("action", 18);
        o.put("uid", room.uid());
        o.put("ct", "房间已关闭");
        return o;
    }

    /** Gift totals of one stream by sender ("uid") or by receiver ("touid"), highest first. */
    private static List<JSONObject> rank(State state, LiveState live, String stream, String key) {
        Map<String, Long> totals = new LinkedHashMap<>();
        for (JSONObject g : live.gifts) {
            if (g.getString("stream").equals(stream)) {
                totals.merge(g.getString(key), g.getLongValue("total"), Long::sum);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : totals.entrySet()) {
            JSONObject item = brief(state.users.get(e.getKey()));
            item.put("uid", e.getKey());
            item.put("totalcoin", e.getValue());
            list.add(item);
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("totalcoin")));
        return list;
    }
}
