package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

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
                o.put("fans", fans(state, u.getString("id")));
                list.add(o);
            }
            return ApiServer.Result.list(list);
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
            info.put("last_live_cover", user.getString("last_live_cover"));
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

    /** Whether the user may start an audio match ("isfree" "0"), the online count and the tip. */
    private static JSONObject matchInfo(ApiServer server, JSONObject data, JSONObject user) {
        boolean canMatch = false;
        JSONObject info = new JSONObject();
        info.put("isfree", canMatch ? "0" : "1");
        info.put("online_count", "0");
        info.put("tips", data.getJSONObject("match_tips").getString(canMatch ? "free" : "charge"));
        return info;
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
