/*
 * Tests the wallet screens end to end against the test server. One WalletActivity is built per
 * test, and each check taps one of its entries and follows the activity that starts. Server state
 * is seeded or changed through server() before a screen is opened again. PayTask is told how to
 * answer and is reset in tearDown, so a paid answer cannot carry into the next test. Helpers read
 * text by id from an activity or a view, fetch lists after idling the main looper, and filter the
 * server's orders by user.
 */
package com.pelbelia.main;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.main.activity.MyCoinActivity;
import com.pelbelia.main.activity.ReceiveListActivity;
import com.pelbelia.main.activity.RechargeListActivity;
import com.pelbelia.main.activity.WalletActivity;
import com.pelbelia.main.activity.WithdrawalListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.WalletApi;

/**
 * Job 12: the wallet, my coins with the recharge dialog (the pay SDK stand-in answers unpaid), and
 * the recharge, income and withdrawal records.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The first open call builds this and later calls reuse it. JUnit creates a new instance for
     * each test, so every test starts with null here.
     */
    private WalletActivity mWallet;

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        // Restores the unpaid answer, because the setting is kept in PayTask and outlasts this
        // test instance.
        PayTask.answerPaid(false);
    }

    private <T extends Activity> T open(String mobile, int entry, Class<T> cls) {
        // Only the first call logs in and builds the wallet. Later calls pass a null mobile and
        // just tap another entry on the same wallet, so the first login stays in force.
        if (mWallet == null) {
            loginAs(mobile);
            mWallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        }
        // Each click starts a new activity, which is how the tests see data changed on the server
        // since the last open.
        mWallet.findViewById(entry).performClick();
        return follow(cls);
    }

    /** A view, or an activity's window. */
    private static View root(Object o) {
        // An Activity is searched from its decor view; anything else must already be a View, or
        // the cast throws ClassCastException.
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
    }

    private static String text(Object root, int id) {
        // Throws NullPointerException if the id is not under root, and ClassCastException if that
        // view is not a TextView.
        return ((TextView) root(root).findViewById(id)).getText().toString();
    }

    /** Opens the recharge dialog from my coins and waits for the balance to show. */
    private static View openRecharge(MyCoinActivity coins, String balance) {
        coins.findViewById(R.id.btn_charge).performClick();
        // The fragment is added by a transaction posted to the main looper, so the looper must run
        // before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((DialogFragment) coins.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment"))
                .getDialog().getWindow().getDecorView();
        // The expected text is the balance with the currency word appended, so "300" must show as
        // 300 followed by that word.
        waitFor(() -> (balance + "钻石").equals(text(root, R.id.tv_account_money_rm)));
        return root;
    }

    private static RecyclerView list(Object root, int id) {
        // Idling first lets pending layout and adapter work finish, so the children exist.
        shadowOf(Looper.getMainLooper()).idle();
        return root(root).findViewById(id);
    }

    private static List<JSONObject> orders(String uid) {
        // Stream.toList needs Java 16 or later and returns an unmodifiable list in the server's
        // order, so get(0) is the user's first order.
        return server().wallet.orders.stream().filter(o -> uid.equals(o.getString("uid"))).toList();
    }

    @Test
    public void myCoinsAndRechargeReachThePaySdkWhichAnswersUnpaid() {
        MyCoinActivity coins = open("13850000001", R.id.btn_coin, MyCoinActivity.class);
        // A new user starts with no coins.
        waitFor(() -> "0".equals(text(coins, R.id.coin)));
        String uid = loginAs("13850000001").getString("id");
        server().state.giveCoins(uid, 300);
        // The coins are given on the server, and my coins is then opened again from the same
        // wallet so it shows them.
        MyCoinActivity coins2 = open(null, R.id.btn_coin, MyCoinActivity.class);
        waitFor(() -> "300".equals(text(coins2, R.id.coin)));

        View dialog = openRecharge(coins2, "300");
        RecyclerView moneys = list(dialog, R.id.rlv_moneys_rm);
        // Six rules are offered. The first gives 60 coins for 6 and starts selected, so the amount
        // field shows 6.
        assertEquals(6, moneys.getAdapter().getItemCount());
        assertEquals("60钻石", text(moneys.getChildAt(0), R.id.coin));
        assertEquals("￥6", text(moneys.getChildAt(0), R.id.money));
        assertEquals("6", text(dialog, R.id.tv_money_rm));
        RecyclerView ways = list(dialog, R.id.rlv_paystyle_rm);
        assertEquals("支付宝", ((TextView) ways.getChildAt(0)).getText().toString());
        assertEquals("微信", ((TextView) ways.getChildAt(1)).getText().toString());
        assertTrue(ways.getChildAt(0).isSelected());

        // Choosing the second rule must change the amount to 30 and the expected credit to 300.
        moneys.getChildAt(1).performClick();
        assertEquals("30", text(dialog, R.id.tv_money_rm));
        assertEquals("预计到账300个聆听币", text(dialog, R.id.tv_result_rm));
        assertTrue(list(dialog, R.id.rlv_moneys_rm).getChildAt(1).isSelected());

        dialog.findViewById(R.id.tv_submit_rm).performClick();
        // With PayTask answering unpaid, the app's unfinished-payment toast is expected.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = orders(uid).get(0);
        assertEquals("300", order.getString("coin"));
        // The order still exists on the server with status 0, and the balance stays at 300.
        assertEquals(0, order.getIntValue("status"));
        // The order string handed to the SDK must carry the server's order id, the subject and the
        // fee of 30.
        assertTrue(PayTask.lastOrderInfo().contains("out_trade_no=\"" + order.getString("orderid") + "\"&subject=\"300钻石\"&total_fee=\"30\""));
        assertEquals(300, server().state.users.get(uid).getLongValue("coin"));

        // WeChat: the stand-in can't send the request, so nothing is paid either.
        ways.getChildAt(1).performClick();
        // Reset so the wait below cannot pass on the earlier toast, which has the same text.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_submit_rm).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // This user's second order is the WeChat one, with type wx.
        assertEquals("wx", orders(uid).get(1).getString("type"));

        // The first order's paid notice (the test's own call), then the SDK made to answer paid:
        // the dialog reads the balance again and finds it grown.
        server().wallet.paid(order.getString("orderid"));
        PayTask.answerPaid(true);
        ways.getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_submit_rm).performClick();
        // 600 is the 300 held before plus the 300 from the order marked paid.
        waitFor(() -> "充值成功，当前余额600".equals(ShadowToast.getTextOfLatestToast()));

        RechargeListActivity records = open(null, R.id.btn_recharge_list, RechargeListActivity.class);
        RecyclerView rows = records.findViewById(R.id.rv_refresh);
        // Three orders exist and the rows run newest first: row 0 is the last order, still unpaid
        // on the server, and row 2 is the first order, now marked paid.
        waitFor(() -> list(records, R.id.rv_refresh).getChildCount() == 3);
        assertEquals("充值300钻石（未支付）", text(rows.getChildAt(0), R.id.tv_name1));
        assertEquals("￥30", text(rows.getChildAt(0), R.id.tv_name2));
        assertEquals("充值300钻石（已到账）", text(rows.getChildAt(2), R.id.tv_name1));
    }

    @Test
    public void noPayWayAndAnEmptyMoneyList() {
        WalletApi wallet = server().wallet;
        // Copies are taken so the finally block can restore these lists, which are reached through
        // server() and used by the other tests.
        JSONArray payList = (JSONArray) wallet.paylist.clone();
        JSONArray rules = (JSONArray) wallet.rules.clone();
        try {
            // With no pay way, submitting must be refused with a toast right away.
            wallet.paylist.clear();
            MyCoinActivity coins = open("13850000002", R.id.btn_coin, MyCoinActivity.class);
            View dialog = openRecharge(coins, "0");
            assertEquals(0, list(dialog, R.id.rlv_paystyle_rm).getChildCount());
            dialog.findViewById(R.id.tv_submit_rm).performClick();
            assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

            wallet.rules.clear();
            // Reset so the checks that follow do not see this toast.
            ShadowToast.reset();
            // A new my-coins screen from the same wallet reads the emptied rule list; with no rule
            // selected, the amount field is empty.
            View empty = openRecharge(open(null, R.id.btn_coin, MyCoinActivity.class), "0");
            assertEquals(0, list(empty, R.id.rlv_moneys_rm).getChildCount());
            assertEquals("", text(empty, R.id.tv_money_rm));
        } finally {
            // Runs even when an assertion fails, so the shared lists get their entries back.
            wallet.paylist.addAll(payList);
            wallet.rules.addAll(rules);
        }
    }

    /** Scrolls the list to its end and drags a finger up the refresh layout: loads the next page. */
    private static void pullUp(Activity activity) {
        RecyclerView rows = list(activity, R.id.rv_refresh);
        // Scrolling to the last item puts the list at its end, where the drag below should load
        // the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = activity.findViewById(R.id.srl_refresh);
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 400 up to 50: 175 px, then another 175 px, then it holds still
        // before lifting.
        float[] ys = {400, 225, 50, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares the down time t and steps its event time by 20 ms, with x fixed
            // at 100.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            // Recycled after dispatch because obtain hands out pooled objects.
            e.recycle();
        }
    }

    @Test
    public void incomeListsGiftsReceivedPageByPage() {
        String uid = loginAs("13850000003").getString("id");
        // 25 gifts, each a count of 2 with a total of 20, and addtime 1 to 25, so the 25th gift is
        // the newest.
        for (int i = 1; i <= 25; i++) {
            JSONObject gift = new JSONObject();
            gift.fluentPut("uid", "10001").fluentPut("touid", uid).fluentPut("liveuid", uid).fluentPut("stream", uid + "_0").fluentPut("giftid", "1")
                    .fluentPut("giftname", "玫瑰" + i).fluentPut("nums", 2).fluentPut("total", 20).put("addtime", i);
            server().live.gifts.add(gift);
        }
        ReceiveListActivity income = open("13850000003", R.id.btn_receive_list, ReceiveListActivity.class);
        RecyclerView rows = income.findViewById(R.id.rv_refresh);
        // The first page holds 20 rows; the first pull brings in the remaining 5.
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest gift comes first: its name carries index 25 and the count 2 follows.
        assertEquals("收到小鹿的玫瑰25x2", text(rows.getChildAt(0), R.id.tv_name1));
        assertEquals("+20", text(rows.getChildAt(0), R.id.tv_name2));
        assertEquals("钻石", text(rows.getChildAt(0), R.id.tv_name4));
        pullUp(income);
        waitFor(() -> rows.getAdapter().getItemCount() == 25);
        pullUp(income);
        // The second pull finds nothing more, so the toast appears and the count stays at 25.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rows.getAdapter().getItemCount());
    }

    @Test
    public void withdrawalsShowTheEmptyViewThenWhatTheServerHolds() {
        // A new user has no withdrawals, so the empty view and its message show.
        WithdrawalListActivity none = open("13850000004", R.id.btn_withdrawal_list, WithdrawalListActivity.class);
        waitFor(() -> none.findViewById(R.id.fl_refresh_empty).getVisibility() == View.VISIBLE);
        assertEquals("你暂时还没有提现记录", text(none, R.id.tv_refresh_empty));

        // Adds a withdrawal of 100 with 98 received and status 2; status 2 must show the label and
        // colour checked below.
        server().wallet.addWithdrawal(loginAs("13850000004").getString("id"), "100", "98", 2);
        WithdrawalListActivity one = open(null, R.id.btn_withdrawal_list, WithdrawalListActivity.class);
        waitFor(() -> list(one, R.id.rv_refresh).getChildCount() == 1);
        View row = ((RecyclerView) one.findViewById(R.id.rv_refresh)).getChildAt(0);
        // Only the end of the line is checked.
        assertTrue(text(row, R.id.tv_name3).endsWith("(实际到账￥98)"));
        assertEquals("已拒绝", text(row, R.id.tv_name4));
        assertEquals(Color.parseColor("#E86437"), ((TextView) row.findViewById(R.id.tv_name4)).getCurrentTextColor());
        assertEquals(View.GONE, one.findViewById(R.id.fl_refresh_empty).getVisibility());
    }
}
