package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The home tab and the party lists: party types, banners, the match state and online count, the
 * popularity rank, room lists, random room, search, what creating a room offers, hot topics, and
 * file upload. Types, banners, backgrounds and topics come from home.json.
 */
class HomeApi {

    static void register(ApiServer server) throws IOException {
        State state = server.state;
        JSONObject data = State.file("home.json");
        int pageSize = data.getIntValue("page_size");
        server.add("Home.getPartyTypes", req -> {
            req.user();
            return ApiServer.Result.list(data.getJSONArray("types"));
        });
        server.add("Home.getMainHome", req -> {
            JSONObject info = matchInfo(server, data, req.user());
            JSONArray slides = new JSONArray();
            for (Object o : data.getJSONArray("banners")) {
                JSONObject slide = (JSONObject) ((JSONObject) o).clone();
                slide.put("slide_url", server.url() + slide.getString("slide_url"));
                slides.add(slide);
            }
            info.put("slide_list", slides);
            return ApiServer.Result.ok("", info);
        });
        server.add("Home.checkTalk", req -> ApiServer.Result.ok("", matchInfo(server, data, req.user())));
        server.add("Home.getPopularRank", req -> {
            req.user();
            List<JSONObject> users = new ArrayList<>(state.users.values());
            users.sort(Comparator.comparingInt((JSONObject u) -> -fans(state, u.getString("id"))));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : page(users, req.getInt("p"), pageSize)) {
                JSONObject o = new JSONObject();
                o.put("id", u.getString("id"));
                o.put("user_nickname", u.getString("user_nicename"));
                o.put("avatar_thumb", u.getString("avatar"));
                list.add(o);
            }
            return ApiServer.Result.list(list);
        });
        server.add("Home.getPartyRooms", req -> {
            String me = req.user().getString("id");
            int kind = req.getInt("kind");
            String type = req.get("typeid");
            List<LiveState.Room> rooms = new ArrayList<>();
            for (LiveState.Room room : server.live.rooms.values()) {
                if (kind == 2 ? state.follows(me).contains(room.uid()) : "-1".equals(type) || type.equals(room.info.getString("typeid"))) {
                    rooms.add(room);
                }
            }
            if (kind == 0) {
                rooms.sort(Comparator.comparingInt((LiveState.Room r) -> -r.members.size()));
            } else {
                rooms.sort(Comparator.comparingLong((LiveState.Room r) -> -r.info.getLongValue("showid")));
            }
            return roomList(state, data, page(rooms, req.getInt("p"), pageSize));
        });
        server.add("Home.getRandRoom", req -> {
            String me = req.user().getString("id");
            List<LiveState.Room> rooms = new ArrayList<>();
            for (LiveState.Room room : server.live.rooms.values()) {
                if (!room.uid().equals(me)) {
                    rooms.add(room);
                }
            }
            return roomList(state, data, rooms.isEmpty() ? rooms : List.of(rooms.get(state.random.nextInt(rooms.size()))));
        });
        server.add("Home.searchRooms", req -> {
            req.user();
            String key = req.get("key").trim();
            if (key.isEmpty()) {
                return ApiServer.Result.error(1001, "请输入内容");
            }
            List<LiveState.Room> rooms = new ArrayList<>();
            for (LiveState.Room room : server.live.rooms.values()) {
                if (room.uid().equals(key) || room.info.getString("title").contains(key)) {
                    rooms.add(room);
                }
            }
            return roomList(state, data, page(rooms, req.getInt("p"), pageSize));
        });
        server.add("Home.getCreateInfo", req -> {
            JSONObject user = req.user();
            JSONArray types = new JSONArray();
            for (Object o : data.getJSONArray("types")) {
                if (!"-1".equals(((JSONObject) o).getString("id"))) {
                    types.add(o);
                }
            }
            JSONObject info = new JSONObject();
            info.put("typelist", types);
            info.put("bglist", data.getJSONArray("backgrounds"));
            LiveState.Room room = server.live.rooms.get(user.getString("id"));
            info.put("last_live_cover", room == null ? "" : room.info.getString("cover"));
            return ApiServer.Result.ok("", info);
        });
        server.add("Home.getHotTopics", req -> {
            req.user();
            JSONArray topics = data.getJSONObject("topics").getJSONArray(req.get("typeid"));
            return ApiServer.Result.list(topics == null ? new JSONArray() : topics);
        });
        server.add("Upload.uploadFile", req -> {
            JSONObject user = req.user();
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(req.get("file"));
            } catch (IllegalArgumentException e) {
                return ApiServer.Result.error(1001, "文件有误");
            }
            if (bytes.length == 0) {
                return ApiServer.Result.error(1001, "文件有误");
            }
            String name = req.get("name");
            int dot = name.lastIndexOf('.');
            String path = "/upload/user/" + user.getString("id") + "_" + System.nanoTime() + (dot < 0 ? "" : name.substring(dot));
            server.uploads.put(path, bytes);
            JSONObject info = new JSONObject();
            info.put("url", server.url() + path);
            return ApiServer.Result.ok("", info);
        });
    }

    /**
     * Whether the user may start an audio match ("isfree" "0": the audio-match unlock, type 2 of
     * Meet.buyUnlock, hasn't run out), how many users are in rooms, and the tip.
     */
    private static JSONObject matchInfo(ApiServer server, JSONObject data, JSONObject user) {
        long end = user.getLongValue("unlock_2");
        boolean canMatch = end == -1 || end > System.currentTimeMillis() / 1000;
        Set<String> online = new HashSet<>();
        for (LiveState.Room room : server.live.rooms.values()) {
            online.addAll(room.members);
        }
        JSONObject info = new JSONObject();
        info.put("isfree", canMatch ? "0" : "1");
        info.put("online_count", String.valueOf(online.size()));
        info.put("tips", data.getJSONObject("match_tips").getString(canMatch ? "free" : "charge"));
        return info;
    }

    /** {"list": rooms as the lists show them}: member count, type name, a few members' avatars, background picture. */
    private static ApiServer.Result roomList(State state, JSONObject data, List<LiveState.Room> rooms) {
        List<JSONObject> list = new ArrayList<>();
        for (LiveState.Room room : rooms) {
            JSONObject o = (JSONObject) room.info.clone();
            o.put("nums", String.valueOf(room.members.size()));
            o.put("typename", find(data.getJSONArray("types"), room.info.getString("typeid"), "name"));
            String bg = find(data.getJSONArray("backgrounds"), room.info.getString("bg"), "thumb");
            o.put("bg", bg.isEmpty() ? room.info.getString("bg") : bg);
            List<String> avatars = new ArrayList<>();
            for (String uid : room.members) {
                if (avatars.size() < 4) {
                    avatars.add(Objects.toString(state.users.get(uid).getString("avatar"), ""));
                }
            }
            o.put("uavatar_arr", avatars);
            list.add(o);
        }
        JSONObject info = new JSONObject();
        info.put("list", list);
        return ApiServer.Result.ok("", info);
    }

    /** The value of key in the item of items whose id is id, or "". */
    private static String find(JSONArray items, String id, String key) {
        for (Object o : items) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getString(key);
            }
        }
        return "";
    }

    /** How many users follow uid. */
    private static int fans(State state, String uid) {
        int n = 0;
        for (String id : state.users.keySet()) {
            if (state.follows(id).contains(uid)) {
                n++;
            }
        }
        return n;
    }

    /** Page p (from 1) of list. */
    static <T> List<T> page(List<T> list, int p, int size) {
        int from = Math.max(p - 1, 0) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }
}
