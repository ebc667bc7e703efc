package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Dynamics of the square: the recommend and follow feeds, one's own list, likes and delete.
 * Seeded from dynamic.json (its users join the server's); pictures and voices are files under
 * /upload/dynamic/.
 */
class DynamicApi {

    private static final int PAGE_SIZE = 10;
    /** id -> dynamic: uid, content, type, location, topic_titles, files, length, likers, comments, addtime */
    private final Map<String, JSONObject> mDynamics = new LinkedHashMap<>();
    private final ApiServer mServer;

    private DynamicApi(ApiServer server) {
        mServer = server;
    }

    static void register(ApiServer server) throws IOException {
        State state = server.state;
        DynamicApi api = new DynamicApi(server);
        JSONObject data = State.file("dynamic.json");
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (state.userByMobile(u.getString("mobile")) == null) {
                state.addUser(u);
            }
        }
        for (Object o : data.getJSONArray("dynamics")) {
            JSONObject d = (JSONObject) o;
            d.put("uid", state.userByMobile(d.getString("mobile")).getString("id"));
            api.mDynamics.put(d.getString("id"), d);
        }
        server.add("Dynamic.getRecommendDynamics", req -> api.page(req, d -> true));
        server.add("Dynamic.getAttentionDynamic", req -> {
            String uid = req.user().getString("id");
            return api.page(req, d -> state.follows(uid).contains(d.getString("uid")));
        });
        server.add("Dynamic.getMyDynamics", req -> {
            String uid = req.user().getString("id");
            return api.page(req, d -> uid.equals(d.getString("uid")));
        });
        server.add("Dynamic.addLike", req -> {
            String uid = req.user().getString("id");
            JSONObject d = api.find(req.get("dynamicid"));
            JSONArray likers = d.getJSONArray("likers");
            if (!likers.remove(uid)) {
                likers.add(uid);
            }
            JSONObject info = new JSONObject();
            info.put("islike", likers.contains(uid) ? 1 : 0);
            info.put("likes", likers.size());
            return ApiServer.Result.ok(likers.contains(uid) ? "点赞成功" : "取消点赞", info);
        });
        server.add("Dynamic.delDynamic", req -> {
            String uid = req.user().getString("id");
            JSONObject d = api.find(req.get("dynamicid"));
            if (!uid.equals(d.getString("uid"))) {
                return ApiServer.Result.error(1002, "只能删除自己的动态");
            }
            api.mDynamics.remove(d.getString("id"));
            JSONObject info = new JSONObject();
            info.put("id", d.getString("id"));
            return ApiServer.Result.ok("删除成功", info);
        });
    }

    private JSONObject find(String id) {
        JSONObject d = mDynamics.get(id);
        if (d == null) {
            throw new ApiServer.Failure(1001, "动态不存在");
        }
        return d;
    }

    /** Page p (from 1) of the dynamics that pass, newest first, as the viewer sees them. */
    private ApiServer.Result page(ApiServer.Request req, Predicate<JSONObject> filter) {
        String viewer = req.user().getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : mDynamics.values()) {
            if (filter.test(d)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
        int from = (Math.max(req.getInt("p"), 1) - 1) * PAGE_SIZE;
        List<JSONObject> info = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
            info.add(view(list.get(i), viewer));
        }
        return ApiServer.Result.list(info);
    }

    private JSONObject view(JSONObject d, String viewer) {
        JSONObject user = mServer.state.users.get(d.getString("uid"));
        JSONObject o = new JSONObject();
        for (String key : new String[]{"id", "uid", "content", "type", "location", "topic_titles", "comments"}) {
            o.put(key, d.get(key));
        }
        o.put("user_nickname", user.getString("user_nicename"));
        o.put("avatar", user.getString("avatar"));
        o.put("addr", user.getString("city"));
        o.put("islike", d.getJSONArray("likers").contains(viewer) ? 1 : 0);
        o.put("likes", d.getJSONArray("likers").size());
        o.put("isattent", mServer.state.follows(viewer).contains(d.getString("uid")) ? 1 : 0);
        o.put("datatime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(d.getLongValue("addtime") * 1000)));
        JSONArray files = d.getJSONArray("files");
        JSONArray res = new JSONArray();
        for (int i = 0; files != null && i < files.size(); i++) {
            JSONObject r = new JSONObject();
            r.put("id", d.getIntValue("id") * 100 + i);
            r.put("url", mServer.url() + "/upload/dynamic/" + files.getString(i));
            r.put("length", d.getIntValue("length"));
            res.add(r);
        }
        o.put("resourseBeanArray", res);
        return o;
    }
}
