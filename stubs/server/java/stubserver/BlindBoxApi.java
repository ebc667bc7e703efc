package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Blind boxes (blindbox.json): per box type (1 luck, 2 supreme) the price of one draw, the button
 * and custom times, and ten gifts with the weights (rate) they are drawn by; the conf_info texts
 * (types 1 to 5: rules, luck, rank, and the luck caps of box 1 and 2). A draw takes times × price
 * coins, raises the user's luck for that box, and is recorded; the rank orders users by coins spent.
 */
public class BlindBoxApi {

    static final int PAGE_SIZE = 20;

    public final JSONObject data;
    /** draws: uid, boxType, times, coin, addtime, gift_list (gift_id, giftname, gifticon, gift_count) */
    public final List<JSONObject> records = new ArrayList<>();
    /** each user's luck by box type */
    private final Map<String, int[]> mLuck = new HashMap<>();
    private final ApiServer mServer;

    private BlindBoxApi(ApiServer server) {
        mServer = server;
        try {
            data = State.file("blindbox.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static BlindBoxApi register(ApiServer server) {
        BlindBoxApi b = new BlindBoxApi(server);
        server.add("Blindbox.getBlindboxDetail", req -> b.detail(req.user().getString("id"), req.get("boxType"), b.box(req)));
        server.add("Blindbox.getBlindboxOptionList", req -> {
            req.user();
            JSONObject box = b.box(req);
            List<JSONObject> rows = new ArrayList<>();
            for (Object t : box.getJSONArray(req.getInt("type") == 1 ? "buttons" : "custom")) {
                JSONObject row = new JSONObject();
                row.put("times", String.valueOf(t));
                row.put("coin", String.valueOf((Integer) t * box.getIntValue("price")));
                rows.add(row);
            }
            return ApiServer.Result.list(rows);
        });
        server.add("Blindbox.BlindboxLottery", req -> b.draw(req.user(), req.getInt("boxType"), b.box(req), req.getInt("times")));
        server.add("Blindbox.getLotteryRecordList", req -> {
            String uid = req.user().getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = b.records.size() - 1; i >= 0; i--) {
                JSONObject r = b.records.get(i);
                if (uid.equals(r.getString("uid")) && r.getIntValue("boxType") == req.getInt("boxType")) {
                    JSONObject row = new JSONObject();
                    row.put("times", r.getString("times"));
                    row.put("addtime", r.getString("addtime"));
                    row.put("gift_list", r.getJSONArray("gift_list"));
                    rows.add(row);
                }
            }
            return ApiServer.Result.list(page(rows, req.getInt("p")));
        });
        server.add("Blindbox.getLotteryRankList", req -> {
            req.user();
            Map<String, JSONObject> byUser = new LinkedHashMap<>();
            for (JSONObject r : b.records) {
                JSONObject row = byUser.computeIfAbsent(r.getString("uid"), uid -> {
                    JSONObject u = server.state.users.get(uid);
                    JSONObject n = new JSONObject();
                    n.put("uid", uid);
                    n.put("user_nickname", u.getString("user_nicename"));
                    n.put("avatar", u.getString("avatar"));
                    n.put("total_needcoin", 0L);
                    n.put("gift_list", new JSONArray());
                    return n;
                });
                row.put("total_needcoin", row.getLongValue("total_needcoin") + r.getLongValue("coin"));
                for (Object o : r.getJSONArray("gift_list")) {
                    JSONObject g = (JSONObject) o;
                    add(row.getJSONArray("gift_list"), g.getString("gift_id"), g.getString("giftname"), g.getString("gifticon"),
                            g.getIntValue("gift_count"));
                }
            }
            List<JSONObject> rows = new ArrayList<>(byUser.values());
            rows.sort((x, y) -> Long.compare(y.getLongValue("total_needcoin"), x.getLongValue("total_needcoin")));
            for (JSONObject row : rows) {
                row.getJSONArray("gift_list").sort((x, y) -> Integer.compare(((JSONObject) y).getIntValue("gift_count"),
                        ((JSONObject) x).getIntValue("gift_count")));
            }
            return ApiServer.Result.list(page(rows, req.getInt("p")));
        });
        return b;
    }

    private JSONObject box(ApiServer.Request req) {
        JSONObject box = data.getJSONObject("boxes").getJSONObject(req.get("boxType"));
        if (box == null) {
            throw new ApiServer.Failure(1001, "盲盒不存在");
        }
        return box;
    }

    private int[] luck(String uid) {
        return mLuck.computeIfAbsent(uid, k -> new int[3]);
    }

    private String icon(JSONObject gift) {
        return mServer.url() + "/upload/blindbox/" + gift.getString("icon");
    }

    private ApiServer.Result detail(String uid, String boxType, JSONObject box) {
        JSONObject info = new JSONObject();
        info.put("lucky_num", String.valueOf(luck(uid)[1]));
        info.put("zj_lucky_num", String.valueOf(luck(uid)[2]));
        JSONArray gifts = new JSONArray();
        for (Object o : box.getJSONArray("gifts")) {
            JSONObject g = (JSONObject) o;
            JSONObject gift = new JSONObject();
            gift.put("giftId", g.getString("giftId"));
            gift.put("giftname", g.getString("giftname"));
            gift.put("gifticon", icon(g));
            gift.put("needcoin", g.getString("needcoin"));
            gift.put("rate", g.getString("rate"));
            gift.put("is_big", g.getString("is_big"));
            gifts.add(gift);
        }
        info.put("gift_list", gifts);
        info.put("conf_info", data.getJSONArray("conf_info"));
        JSONObject coin = new JSONObject();
        coin.put("id", boxType);
        coin.put("boxType", boxType);
        coin.put("times", "1");
        coin.put("coin", box.getString("price"));
        info.put("coin_info", coin);
        return ApiServer.Result.ok("", info);
    }

    private ApiServer.Result draw(JSONObject user, int boxType, JSONObject box, int times) {
        if (times <= 0) {
            return ApiServer.Result.error(1001, "次数不对");
        }
        JSONArray gifts = box.getJSONArray("gifts");
        long weights = 0;
        for (Object g : gifts) {
            weights += ((JSONObject) g).getLongValue("rate");
        }
        if (weights <= 0) {
            return ApiServer.Result.error(1002, "盲盒里没有礼物");
        }
        long cost = (long) times * box.getLongValue("price");
        if (user.getLongValue("coin") < cost) {
            return ApiServer.Result.error(1008, "余额不足，请先充值");
        }
        user.put("coin", user.getLongValue("coin") - cost);
        Map<String, JSONObject> won = new LinkedHashMap<>();
        long value = 0;
        for (int i = 0; i < times; i++) {
            long pick = (long) (mServer.state.random.nextDouble() * weights);
            JSONObject gift = null;
            for (Object o : gifts) {
                gift = (JSONObject) o;
                pick -= gift.getLongValue("rate");
                if (pick < 0) {
                    break;
                }
            }
            JSONObject w = won.computeIfAbsent(gift.getString("giftId"), id -> new JSONObject());
            w.put("gift", gift);
            w.put("num", w.getIntValue("num") + 1);
            value += gift.getLongValue("needcoin");
        }
        String uid = user.getString("id");
        int cap = 100;
        for (Object o : data.getJSONArray("conf_info")) {
            if (((JSONObject) o).getString("type").equals(boxType == 1 ? "4" : "5")) {
                cap = ((JSONObject) o).getIntValue("content");
            }
        }
        luck(uid)[boxType] = Math.min(cap, luck(uid)[boxType] + times);

        JSONArray giftInfo = new JSONArray();
        JSONArray recordGifts = new JSONArray();
        for (JSONObject w : won.values()) {
            JSONObject gift = w.getJSONObject("gift");
            JSONObject g = new JSONObject();
            g.put("id", gift.getString("giftId"));
            g.put("giftname", gift.getString("giftname"));
            g.put("gifticon", icon(gift));
            g.put("num", w.getString("num"));
            giftInfo.add(g);
            add(recordGifts, g.getString("id"), g.getString("giftname"), g.getString("gifticon"), w.getIntValue("num"));
        }
        JSONObject record = new JSONObject();
        record.put("uid", uid);
        record.put("boxType", boxType);
        record.put("times", times);
        record.put("coin", cost);
        record.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        record.put("gift_list", recordGifts);
        records.add(record);

        JSONObject info = new JSONObject();
        info.put("giftInfo", giftInfo);
        info.put("totalValue", String.valueOf(value));
        return ApiServer.Result.ok("", info);
    }

    /** Adds count of a gift to a gift_list, merging the same gift. */
    private static void add(JSONArray list, String id, String name, String icon, int count) {
        for (Object o : list) {
            JSONObject g = (JSONObject) o;
            if (g.getString("gift_id").equals(id)) {
                g.put("gift_count", String.valueOf(g.getIntValue("gift_count") + count));
                return;
            }
        }
        JSONObject g = new JSONObject();
        g.put("gift_id", id);
        g.put("giftname", name);
        g.put("gifticon", icon);
        g.put("gift_count", String.valueOf(count));
        list.add(g);
    }

    private static List<JSONObject> page(List<JSONObject> rows, int p) {
        int from = Math.max(p - 1, 0) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }
}
