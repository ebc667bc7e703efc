package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The me tab's services: own info, VIP and unlocks bought with coins, the visitor and match lists,
 * fans and follows, invite QR code, tags. A user's VIP end and unlock ends are kept on the user
 * (isvip, vip_end, unlock_TYPE; 0 none, -1 for ever) so other areas can read them.
 */
public class MeApi {

    private static final int PAGE = 20;

    private final State mState;
    private final JSONObject mData;
    private final ApiServer mServer;
    /** match records: uid met touid */
    private final List<JSONObject> mMatches = new ArrayList<>();
    /** by visitor record id */
    private final Map<String, JSONObject> mVisitFlags = new HashMap<>();
    private int mNextMatchId = 1;

    private MeApi(ApiServer server) {
        mState = server.state;
        try {
            mData = State.file("me.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mServer = server;
    }

    /** A match record between two users, as an audio match would leave one; only tests make them. */
    public void addMatch(String uid, String touid) {
        JSONObject m = new JSONObject();
        m.put("id", String.valueOf(mNextMatchId++));
        m.put("uid", uid);
        m.put("touid", touid);
        m.put("addtime", System.currentTimeMillis() / 1000);
        mMatches.add(0, m);
    }

    static MeApi register(ApiServer server) {
        MeApi api = new MeApi(server);
        State state = server.state;
        server.add("User.getBaseInfo", req -> ApiServer.Result.ok("", api.baseInfo(req.user())));
        server.add("Vip.getVipRules", req -> ApiServer.Result.ok("",
                api.rules(req.user(), api.mData.getJSONArray("vip_rules"), api.mData.getJSONArray("vip_thumbs"))));
        server.add("Vip.buyVip", req -> {
            JSONObject user = req.user();
            if (user.getLongValue("vip_end") == -1) {
                return ApiServer.Result.error(1003, "您已是永久会员");
            }
            api.buy(user, api.mData.getJSONArray("vip_rules"), req.get("ruleid"), "vip_end");
            user.put("isvip", 1);
            return ApiServer.Result.ok("购买成功", api.baseInfo(user));
        });
        server.add("Meet.getUnlockRules", req -> ApiServer.Result.ok("",
                api.rules(req.user(), api.unlockRules(req.get("type")), api.mData.getJSONObject("unlock_thumbs").getJSONArray(req.get("type")))));
        server.add("Meet.buyUnlock", req -> {
            api.buy(req.user(), api.unlockRules(req.get("type")), req.get("ruleid"), "unlock_" + req.get("type"));
            return ApiServer.Result.ok("解锁成功");
        });
        server.add("Meet.getVisitMe", req -> {
            String me = req.user().getString("id");
            return api.meetPage(me, api.visits(), v -> v.getString("touid").equals(me) && seenBy(v), "uid", req.get("addtime"));
        });
        server.add("Meet.getMeVisit", req -> {
            String me = req.user().getString("id");
            return api.meetPage(me, api.visits(), v -> v.getString("uid").equals(me) && !v.getBooleanValue("del_uid"), "touid", req.get("addtime"));
        });
        server.add("Meet.getMatchList", req -> {
            String me = req.user().getString("id");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject m : api.mMatches) {
                if (m.getString("uid").equals(me)) {
                    mine.add(m);
                }
            }
            int from = Math.min(mine.size(), (Math.max(req.getInt("p"), 1) - 1) * PAGE);
            return api.meetList(me, mine.subList(from, Math.min(mine.size(), from + PAGE)), "touid");
        });
        server.add("Meet.delMeetRecord", req -> {
            String me = req.user().getString("id");
            String id = req.get("id");
            int type = req.getInt("type");
            String owner = type == 1 ? "touid" : "uid";
            for (JSONObject r : type == 3 ? api.mMatches : api.visits()) {
                if (r.getString("id").equals(id) && r.getString(owner).equals(me)) {
                    if (type == 3) {
                        api.mMatches.remove(r);
                    } else {
                        api.flags(id).put("del_" + owner, r.getLongValue("addtime"));
                    }
                    return ApiServer.Result.ok("删除成功");
                }
            }
            return ApiServer.Result.error(1001, "记录不存在");
        });
        server.add("Meet.setInvisible", req -> {
            String me = req.user().getString("id");
            for (JSONObject v : api.visits()) {
                if (v.getString("uid").equals(me) && v.getString("touid").equals(req.get("touid"))) {
                    boolean invisible = !"1".equals(v.getString("isinvisible"));
                    api.flags(v.getString("id")).put("isinvisible", invisible ? "1" : "0");
                    JSONObject info = new JSONObject();
                    info.put("isinvisible", invisible ? "1" : "0");
                    return ApiServer.Result.ok(invisible ? "已隐身，对方看不到你的访问" : "已取消隐身", info);
                }
            }
            return ApiServer.Result.error(1001, "记录不存在");
        });
        server.add("User.setAttentMiyou", req -> {
            String me = req.user().getString("id");
            String touid = req.get("touid");
            if (me.equals(touid) || !state.users.containsKey(touid)) {
                return ApiServer.Result.error(1001, "不能关注该用户");
            }
            boolean follows = state.toggleFollow(me, touid);
            JSONObject info = new JSONObject();
            info.put("isattent", follows ? 1 : 0);
            return ApiServer.Result.ok(follows ? "关注成功" : "已取消关注", info);
        });
        server.add("User.checkBlack", req -> {
            String me = req.user().getString("id");
            JSONObject info = new JSONObject();
            info.put("t2u", api.blacks(req.get("touid"), me) ? 1 : 0);
            info.put("u2t", api.blacks(me, req.get("touid")) ? 1 : 0);
            return ApiServer.Result.ok("", info);
        });
        server.add("User.getFansList", req -> {
            String me = req.user().getString("id");
            List<String> fans = new ArrayList<>();
            for (String id : state.users.keySet()) {
                if (state.follows(id).contains(req.get("touid"))) {
                    fans.add(id);
                }
            }
            return api.userPage(me, fans, req.getInt("p"));
        });
        server.add("User.getFollowsList", req ->
                api.userPage(req.user().getString("id"), new ArrayList<>(state.follows(req.get("touid"))), req.getInt("p")));
        server.add("User.getQRCode", req -> {
            String me = req.user().getString("id");
            String href = server.url() + "/h5/invite?code=" + me;
            String path = "/upload/user/qrcode_" + me + ".png";
            server.uploads.put(path, qrCode(href));
            JSONObject info = new JSONObject();
            info.put("qrcode", server.url() + path);
            info.put("href", href);
            return ApiServer.Result.ok("", info);
        });
        server.add("User.getUserLabel", req -> {
            req.user();
            JSONObject u = state.users.get(req.get("touid"));
            JSONArray labels = u == null ? null : api.mData.getJSONObject("labels").getJSONArray(u.getString("mobile"));
            List<Object> list = new ArrayList<>();
            if (labels != null) {
                for (Object name : labels) {
                    JSONObject o = new JSONObject();
                    o.put("name", name);
                    list.add(o);
                }
            }
            return ApiServer.Result.list(list);
        });
        return api;
    }

    /** A QR code of text as a PNG: black modules on white. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the pictures named in me.json are served. */
    private String upload() {
        return mServer.url() + "/upload/me/";
    }

    private JSONObject baseInfo(JSONObject user) {
        String me = user.getString("id");
        JSONObject info = userInfo(user, me);
        info.put("coin", user.getString("coin"));
        int fans = 0;
        for (String id : mState.users.keySet()) {
            if (mState.follows(id).contains(me)) {
                fans++;
            }
        }
        int visitors = 0;
        for (JSONObject v : visits()) {
            if (v.getString("touid").equals(me) && seenBy(v)) {
                visitors++;
            }
        }
        info.put("fansNum", fans);
        info.put("followNum", mState.follows(me).size());
        info.put("viewNums", visitors);
        long end = activeEnd(user, "vip_end");
        JSONObject vip = new JSONObject();
        vip.put("isvip", end != 0 ? "1" : "0");
        vip.put("endtime_str", end == -1 ? "永久会员" : end == 0 ? "" : "到期时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end * 1000)));
        info.put("vipinfo", vip);
        return info;
    }

    /** What a list shows of a user, and whether the viewer follows them. */
    private JSONObject userInfo(JSONObject u, String viewer) {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"id", "user_nicename", "avatar", "sex", "signature"}) {
            o.put(key, u.get(key));
        }
        o.put("avatar_thumb", u.get("avatar"));
        int follow = mState.follows(viewer).contains(u.getString("id")) ? 1 : 0;
        o.put("isattent", follow);
        o.put("isFollow", follow);
        o.put("toisattent", mState.follows(u.getString("id")).contains(viewer) ? 1 : 0);
        return o;
    }


    /** What the two users did to the records of a pair: isinvisible, and del_uid/del_touid, the time of the latest visit each deleted. */
    private JSONObject flags(String id) {
        return mVisitFlags.computeIfAbsent(id, k -> new JSONObject());
    }

    /**
     * The visitor records: one a pair (its id), at the time of its latest visit, newest first, with
     * whether the visitor hides from the other and which of the two deleted it (a later visit shows it again).
     */
    private List<JSONObject> visits() {
        Map<String, JSONObject> byPair = new HashMap<>();
        for (JSONObject v : mServer.live.visits) {
            String id = v.getString("uid") + "_" + v.getString("touid");
            JSONObject r = byPair.get(id);
            if (r == null || v.getLongValue("addtime") >= r.getLongValue("addtime")) {
                r = new JSONObject();
                r.put("id", id);
                r.put("uid", v.getString("uid"));
                r.put("touid", v.getString("touid"));
                r.put("addtime", v.getLongValue("addtime"));
                byPair.put(id, r);
            }
        }
        List<JSONObject> list = new ArrayList<>(byPair.values());
        for (JSONObject r : list) {
            JSONObject f = flags(r.getString("id"));
            r.put("isinvisible", "1".equals(f.getString("isinvisible")) ? "1" : "0");
            r.put("del_uid", f.containsKey("del_uid") && f.getLongValue("del_uid") >= r.getLongValue("addtime"));
            r.put("del_touid", f.containsKey("del_touid") && f.getLongValue("del_touid") >= r.getLongValue("addtime"));
        }
        list.sort((x, y) -> Long.compare(y.getLongValue("addtime"), x.getLongValue("addtime")));
        return list;
    }

    /** A visitor sees a record when the visitor isn't hidden and the visited user hasn't deleted it. */
    private static boolean seenBy(JSONObject visit) {
        return !"1".equals(visit.getString("isinvisible")) && !visit.getBooleanValue("del_touid");
    }

    boolean blacks(String uid, String touid) {
        for (Object o : mData.getJSONArray("blacks")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("uid").equals(uid) && b.getString("touid").equals(touid)) {
                return true;
            }
        }
        return false;
    }

    private JSONArray unlockRules(String type) {
        JSONArray rules = mData.getJSONObject("unlock_rules").getJSONArray(type);
        if (rules == null) {
            throw new ApiServer.Failure(1001, "没有这类解锁");
        }
        return rules;
    }

    private JSONObject rules(JSONObject user, JSONArray rules, JSONArray thumbs) {
        JSONArray list = new JSONArray();
        for (Object o : rules) {
            JSONObject r = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("id", r.get("id"));
            item.put("name", r.get("name"));
            item.put("coin", r.get("coin"));
            list.add(item);
        }
        JSONArray pics = new JSONArray();
        for (Object name : thumbs) {
            JSONObject t = new JSONObject();
            t.put("thumb", upload() + name);
            pics.add(t);
        }
        JSONObject info = new JSONObject();
        info.put("rules", list);
        info.put("coin", user.getString("coin"));
        info.put("votes", "0");
        info.put("thumbs", pics);
        return info;
    }

    /** Takes the rule's price from the user's coins and moves the end kept under key by its days (0 days: for ever). */
    private void buy(JSONObject user, JSONArray rules, String ruleId, String key) {
        for (Object o : rules) {
            JSONObject rule = (JSONObject) o;
            if (rule.getString("id").equals(ruleId)) {
                long price = rule.getLongValue("coin");
                if (user.getLongValue("coin") < price) {
                    throw new ApiServer.Failure(1002, "余额不足，请先充值");
                }
                user.put("coin", user.getLongValue("coin") - price);
                int days = rule.getIntValue("days");
                long now = System.currentTimeMillis() / 1000;
                user.put(key, days == 0 ? -1 : Math.max(now, activeEnd(user, key)) + days * 86400L);
                return;
            }
        }
        throw new ApiServer.Failure(1001, "请选择套餐");
    }

    /** The end kept under key if it hasn't passed: -1 for ever, 0 none. */
    private static long activeEnd(JSONObject user, String key) {
        long end = user.getLongValue(key);
        return end == -1 || end > System.currentTimeMillis() / 1000 ? end : 0;
    }

    private ApiServer.Result meetPage(String me, List<JSONObject> records, Predicate<JSONObject> shown, String other, String before) {
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject r : records) {
            if (shown.test(r) && (before.isEmpty() || r.getLongValue("addtime") < Long.parseLong(before)) && page.size() < PAGE) {
                page.add(r);
            }
        }
        return meetList(me, page, other);
    }

    /** One page of visitor or match records, each with the other user's info, and whether the lists are unlocked. */
    private ApiServer.Result meetList(String me, List<JSONObject> page, String other) {
        JSONArray list = new JSONArray();
        for (JSONObject r : page) {
            JSONObject item = new JSONObject();
            item.put("id", r.get("id"));
            item.put("uid", r.get(other));
            item.put("addtime", r.getString("addtime"));
            item.put("addtime_str", new SimpleDateFormat("MM-dd HH:mm").format(new Date(r.getLongValue("addtime") * 1000)));
            item.put("isinvisible", r.getString("isinvisible"));
            item.put("userinfo", userInfo(mState.users.get(r.getString(other)), me));
            list.add(item);
        }
        JSONObject info = new JSONObject();
        info.put("isunlock", activeEnd(mState.users.get(me), "unlock_1") != 0 ? 1 : 0);
        info.put("list", list);
        return ApiServer.Result.ok("", info);
    }

    private ApiServer.Result userPage(String me, List<String> ids, int p) {
        int from = Math.min(ids.size(), (Math.max(p, 1) - 1) * PAGE);
        List<Object> list = new ArrayList<>();
        for (String id : ids.subList(from, Math.min(ids.size(), from + PAGE))) {
            list.add(userInfo(mState.users.get(id), me));
        }
        return ApiServer.Result.list(list);
    }
}
