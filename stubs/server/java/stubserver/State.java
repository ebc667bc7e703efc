/*
 * Keeps the stub server's data in memory: users read from server-data.json on the classpath and
 * kept by id, the phone codes and follow sets made on first use. addUser fills in a missing id
 * with the next free number, so every id must parse as an integer.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state, in memory, seeded from server-data.json.
 */
public class State {

    public final JSONObject data;
    /** users by id; each holds mobile, pass and token beside the fields the app reads */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** the last code issued to each phone */
    public final Map<String, String> codes = new HashMap<>();
    /** whom each user follows, by id (several areas read it) */
    private final Map<String, Set<String>> mFollows = new HashMap<>();
    final Random random = new Random();
    private int mNextUid = 10001;

    private State(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("users")) {
            addUser((JSONObject) o);
        }
    }

    static State load() throws IOException {
        return new State(file("server-data.json"));
    }

    /** A data file beside server-data.json. */
    public static JSONObject file(String name) throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/" + name)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public JSONObject addUser(JSONObject user) {
        if (!user.containsKey("id")) {
            user.put("id", String.valueOf(mNextUid));
        }
        mNextUid = Math.max(mNextUid, Integer.parseInt(user.getString("id")) + 1);
        user.putIfAbsent("coin", 0);
        user.putIfAbsent("token", UUID.randomUUID().toString());
        users.put(user.getString("id"), user);
        return user;
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    public boolean isFollowing(String uid, String touid) {
        return follows(uid).contains(touid);
    }

    /** Follows touid, or stops following when uid already does; answers whether uid now follows. */
    public boolean toggleFollow(String uid, String touid) {
        Set<String> set = follows(uid);
        if (set.remove(touid)) {
            return false;
        }
        set.add(touid);
        return true;
    }

    /** Gives a user coins: only a test's own call does this. */
    public void giveCoins(String uid, long coins) {
        JSONObject u = users.get(uid);
        u.put("coin", u.getLongValue("coin") + coins);
    }

    /** The ids a user follows; the set may be changed. */
    public Set<String> follows(String uid) {
        return mFollows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }
}
