/*
 * Registers four wallet calls on the ApiServer, backed by wallet.json and by lists kept in memory.
 * Charge.GetOrder accepts a request only when its changeid, coin and money all match one rule and
 * its type is in paylist. It then stores an unpaid order, and coins reach the user only when paid
 * is called. The list calls use mine to show a user's orders, room gifts or withdrawals newest
 * first, twenty a page. paid and addWithdrawal lock on the shared State.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wallet: balance with recharge rules and pay ways (wallet.json), orders (kept unpaid until the pay
 * service's notice, which only a test sends), and the records: recharges, gifts received in rooms (LiveState.gifts),
 * withdrawals.
 */
public class WalletApi {

    static final int PAGE_SIZE = 20;

    public final JSONObject data;
    /** the money grid and the pay ways getBalance answers */
    public final JSONArray rules;
    public final JSONArray paylist;
    /** orders: orderid, uid, changeid, coin, money, type, pay_type, status (0 unpaid, 1 paid), addtime */
    public final List<JSONObject> orders = new ArrayList<>();
    /** withdrawals: uid, money, actually_amt, status (0 pending, 1 done, 2 refused), addtime */
    public final List<JSONObject> withdrawals = new ArrayList<>();
    private final State mState;
    private int mOrderSeq;

    private WalletApi(State state) {
        mState = state;
        try {
            data = State.file("wallet.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rules = data.getJSONArray("rules");
        paylist = data.getJSONArray("paylist");
    }

    static WalletApi register(ApiServer server) {
        WalletApi w = new WalletApi(server.state);
        server.add("User.getBalance", req -> {
            JSONObject info = new JSONObject();
            info.put("coin", req.user().getString("coin"));
            info.put("pay_type", w.data.getString("pay_type"));
            info.put("paylist", w.paylist);
            info.put("rules", w.rules);
            info.put("ali", w.data.getJSONObject("ali"));
            JSONObject wx = new JSONObject();
            wx.put("wx_appid", w.data.getJSONObject("wx").getString("wx_appid"));
            info.put("wx", wx);
            return ApiServer.Result.ok("", info);
        });
        server.add("Charge.GetOrder", req -> w.order(req, req.user()));
        server.add("User.getChargeList", req -> {
            String uid = req.user().getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : w.mine(w.orders, "uid", uid, req.getInt("p"))) {
                JSONObject row = new JSONObject();
                row.put("title", "充值" + o.getString("coin") + w.data.getString("coin_name")
                        + (o.getIntValue("status") == 1 ? "（已到账）" : "（未支付）"));
                row.put("money", "￥" + o.getString("money"));
                row.put("addtime", o.getString("addtime"));
                rows.add(row);
            }
            return ApiServer.Result.list(rows);
        });
        server.add("User.getUserProfit", req -> {
            String uid = req.user().getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : w.mine(server.live.gifts, "touid", uid, req.getInt("p"))) {
                JSONObject row = new JSONObject();
                JSONObject from = w.mState.users.get(g.getString("uid"));
                row.put("title", "收到" + (from == null ? "" : from.getString("user_nicename")) + "的"
                        + g.getString("giftname") + "x" + g.getString("nums"));
                row.put("totalcoin", "+" + g.getString("total"));
                row.put("coinname", w.data.getString("coin_name"));
                row.put("addtime", time(new Date(g.getLongValue("addtime") * 1000)));
                rows.add(row);
            }
            return ApiServer.Result.list(rows);
        });
        server.add("User.getCashList", req -> {
            String uid = req.user().getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : w.mine(w.withdrawals, "uid", uid, req.getInt("p"))) {
                JSONObject row = new JSONObject();
                row.put("title", "提现");
                row.put("money", "￥" + c.getString("money"));
                row.put("actually_amt", c.getString("actually_amt"));
                row.put("status", c.getString("status"));
                row.put("status_txt", w.data.getJSONArray("withdraw_status").getString(c.getIntValue("status")));
                row.put("addtime", c.getString("addtime"));
                rows.add(row);
            }
            return ApiServer.Result.list(rows);
        });
        return w;
    }

    private ApiServer.Result order(ApiServer.Request req, JSONObject user) {
        JSONObject rule = null;
        for (int i = 0; i < rules.size(); i++) {
            JSONObject r = rules.getJSONObject(i);
            if (r.getString("id").equals(req.get("changeid")) && r.getString("coin").equals(req.get("coin"))
                    && r.getString("money").equals(req.get("money"))) {
                rule = r;
            }
        }
        if (rule == null) {
            return ApiServer.Result.error(1001, "充值规则不存在");
        }
        String type = req.get("type");
        boolean known = false;
        for (int i = 0; i < paylist.size(); i++) {
            known |= type.equals(paylist.getJSONObject(i).getString("id"));
        }
        if (!known) {
            return ApiServer.Result.error(1002, "支付方式不可用");
        }
        JSONObject order = new JSONObject();
        order.put("orderid", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", ++mOrderSeq));
        order.put("uid", user.getString("id"));
        order.put("changeid", rule.getString("id"));
        order.put("coin", rule.getString("coin"));
        order.put("money", rule.getString("money"));
        order.put("type", type);
        order.put("pay_type", req.get("pay_type"));
        order.put("status", 0);
        order.put("addtime", time(new Date()));
        orders.add(order);
        JSONObject info = new JSONObject();
        info.put("orderid", order.getString("orderid"));
        if ("wx".equals(type)) {
            info.put("partnerid", data.getJSONObject("wx").getString("partnerid"));
            info.put("prepayid", "wx" + order.getString("orderid"));
            info.put("noncestr", Integer.toHexString(mState.random.nextInt()));
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return ApiServer.Result.ok("", info);
    }

    /** One page (p from 1) of a user's records, newest first. */
    private List<JSONObject> mine(List<JSONObject> all, String key, String uid, int p) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (uid.equals(all.get(i).getString(key))) {
                rows.add(all.get(i));
            }
        }
        int from = Math.max(p - 1, 0) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** The pay service's notice that an order was paid: credits its coins. Only a test sends it. */
    public void paid(String orderId) {
        synchronized (mState) {
            for (JSONObject o : orders) {
                if (o.getString("orderid").equals(orderId) && o.getIntValue("status") == 0) {
                    o.put("status", 1);
                    mState.giveCoins(o.getString("uid"), o.getLongValue("coin"));
                }
            }
        }
    }

    /** A withdrawal the server holds (none exist unless a test puts one here). */
    public void addWithdrawal(String uid, String money, String actuallyAmt, int status) {
        JSONObject c = new JSONObject();
        c.put("uid", uid);
        c.put("money", money);
        c.put("actually_amt", actuallyAmt);
        c.put("status", status);
        c.put("addtime", time(new Date()));
        synchronized (mState) {
            withdrawals.add(c);
        }
    }
}
