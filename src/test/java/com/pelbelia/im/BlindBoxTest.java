/*
 * Robolectric tests that drive the blind box dialog against the stub server reached through
 * AppTestSupport. Each test logs in a phone number, grants coins in the server's state, opens
 * BlindBoxDialogFragment over TestBlindBoxActivity, clicks its controls and compares what the
 * views show with the server's gift lists, balances and recorded draws. The helpers find views by
 * id, wait by stepping the fake main looper while polling, and scroll RecyclerViews row by row so
 * every row is bound. mHost holds the activity that hosts the dialog, and tearDown destroys it; a
 * test that opens a second box calls tearDown itself first. Tests that edit the server's arrays do
 * so under the server state's monitor and restore them in finally.
 */
package com.pelbelia.im;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.im.activity.test.TestBlindBoxActivity;
import com.pelbelia.im.activity.test.test1.NineLuckPan;
import com.pelbelia.im.activity.test.test2.LuckyMonkeyPanelView;
import com.pelbelia.im.dialog.BlindBoxDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Job 8: the blind box against stubs/server (draws with the panel, results, records, rank, rules,
 * recharge when coins are short), its test screen, then the branches the dialog checks; and
 * NineLuckPan (job 16). A tall screen keeps every row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BlindBoxTest {

    /** Cell ids in the order of the server's gift list. */
    private static final int[] CELLS = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item7,
            R.id.item8, R.id.item9, R.id.item10, R.id.item11};

    private ActivityController<TestBlindBoxActivity> mHost;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any login or server access the test makes.
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        // Null when the test never opened a box through showBox, as in the tests that build or
        // navigate to their own screen.
        if (mHost != null) {
            // Walks the host through the normal end of its lifecycle so dialogs and posted work
            // tied to it are torn down.
            mHost.pause().stop().destroy();
        }
    }

    /** Waits while the fake clock runs 10 times faster than the real one (the panel steps in real time). */
    private static void until(BooleanSupplier condition) {
        // Each poll first lets the main looper run everything due within the next 100 ms of fake
        // time. Posted delays, dialog commits and view updates therefore progress between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static String text(View root, int id) {
        // Fails with a cast or null error if the id is missing or is not a TextView, which makes a
        // wrong id fail loudly.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        // The tests look dialogs up by their class names used as fragment tags in the host's
        // support fragment manager.
        Fragment f = mHost.get().getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null rather than throwing, so the conditions given to until can wait for a
        // dialog to appear or assert that it never did.
        return f == null ? null : (DialogFragment) f;
    }

    private static View root(DialogFragment f) {
        // The decor view covers the whole dialog window, so findViewById reaches every view in it.
        // The dialog must already have been created, which is why callers wait for the fragment
        // first.
        return f.getDialog().getWindow().getDecorView();
    }

    /** Opens the blind box as the room's gift dialog does and waits for the server's gifts and prices. */
    private View openBox(String mobile) {
        // Logging in first makes the box's requests go out as this user.
        loginAs(mobile);
        View root = showBox();
        // Both labels are filled from the server's answers, so until both are non-empty the prices
        // and cells may still be unset.
        until(() -> text(root, R.id.tv_open_box_bm).length() > 0 && text(root, R.id.tv_one_money_bm).length() > 0);
        return root;
    }

    /** Shows the blind box over the test screen without waiting for its requests. */
    private View showBox() {
        // A fresh, fully set-up host for every box, so state from an earlier box never carries
        // over.
        mHost = Robolectric.buildActivity(TestBlindBoxActivity.class).setup();
        BlindBoxDialogFragment box = new BlindBoxDialogFragment();
        Bundle args = new Bundle();
        // The Anchor_Infos value shows up in the result dialog's send label, as the first test
        // asserts.
        args.putString("LiveUid", "10001");
        args.putString("Anchor_Infos", "小鹿");
        box.setArguments(args);
        box.show(mHost.get().getSupportFragmentManager());
        // show commits the fragment asynchronously, so the dialog exists only after the looper has
        // run.
        until(() -> dialog("BlindBoxDialogFragment") != null);
        return root(box);
    }

    /**
     * The order follows CELLS, so the list compares index by index with giftNames for the same
     * box.
     */
    private static List<String> cells(View root) {
        List<String> names = new ArrayList<>();
        for (int id : CELLS) {
            // Each cell is a layout with its own tv_tips_vp, so the lookup is scoped to that cell.
            names.add(text(root.findViewById(id), R.id.tv_tips_vp));
        }
        return names;
    }

    private static List<String> giftNames(String boxType) {
        List<String> names = new ArrayList<>();
        for (Object g : gifts(boxType)) {
            names.add(((JSONObject) g).getString("giftname"));
        }
        return names;
    }

    private static JSONArray gifts(String boxType) {
        // Reads the stub server's live data, so edits a test makes to these arrays are seen by
        // both the server and this helper.
        return server().blindbox.data.getJSONObject("boxes").getJSONObject(boxType).getJSONArray("gifts");
    }

    /** The cell the panel's highlight rests on. */
    private static String focused(View root) {
        for (int id : CELLS) {
            View cell = root.findViewById(id);
            // A cell counts as highlighted when its overlay is visible; the first such cell in
            // CELLS order wins. A null result means no cell is highlighted, which tests use to
            // show that no draw happened.
            if (cell.findViewById(R.id.overlay).getVisibility() == View.VISIBLE) {
                return text(cell, R.id.tv_tips_vp);
            }
        }
        return null;
    }

    /** Confirms the first-time payment prompt, which must say the price. */
    private static void confirm(String price) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog gives null when no prompt was shown, so this fails unless a prompt
        // is up; the message must contain the given price exactly.
        assertEquals("本次消费你将支付" + price + "钻石，确认支付吗？确认后下次将不再提醒", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for a new result dialog; returns its gifts as name×count. The panel's thread posts one
     * more step after the stop (350 ms later), which lands the highlight on the drawn gift.
     */
    private List<String> result(DialogFragment before) throws InterruptedException {
        // A result dialog from the previous draw can still be registered under the same tag, so a
        // new one is recognised by differing from before (null for the first draw).
        until(() -> dialog("LotteryResultDialogFragment") != null && dialog("LotteryResultDialogFragment") != before);
        // Real time, because the panel's thread is not driven by the fake looper; 500 ms covers
        // its extra 350 ms step.
        Thread.sleep(500);
        // Each result row gives the gift name from tv_tips_vp and its count from tv_msg_itemrlr.
        return rows(root(dialog("LotteryResultDialogFragment")).findViewById(R.id.rlv_gifts_lrm), R.id.tv_tips_vp, R.id.tv_msg_itemrlr);
    }

    /** Scrolls a list row by row and reads two texts of each as first×second (or just first). */
    private static List<String> rows(RecyclerView list, int first, int second) {
        // Waits until the adapter has items and at least one row is laid out before reading the
        // count.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only the rows on screen, so each position is scrolled to and
            // its holder awaited before being read.
            list.scrollToPosition(i);
            int position = i;
            until(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A second id of 0 means the row has only one text of interest. For example,
            // rows(list, name, 0) yields just names.
            rows.add(text(row, first) + (second == 0 ? "" : "×" + text(row, second)));
        }
        return rows;
    }

    /** The last draw the server recorded for a user, as name×count. */
    private static List<String> lastRecord(String uid) {
        // Scans every record and keeps the last one whose uid matches. With no match, last stays
        // null and the loop below fails.
        List<JSONObject> records = server().blindbox.records;
        JSONObject last = null;
        for (JSONObject r : records) {
            last = uid.equals(r.getString("uid")) ? r : last;
        }
        List<String> rows = new ArrayList<>();
        for (Object o : last.getJSONArray("gift_list")) {
            // Same name×count form that result builds, so the two lists compare directly.
            rows.add(((JSONObject) o).getString("giftname") + "×" + ((JSONObject) o).getString("gift_count"));
        }
        return rows;
    }

    private static int total(List<String> rows) {
        // Sums the numbers after the ×. For example, ["A×3", "B×7"] gives 10.
        return rows.stream().mapToInt(r -> Integer.parseInt(r.substring(r.indexOf('×') + 1))).sum();
    }

    private static long coins(String uid) {
        // The balance as the stub server holds it, read after each draw to check what was charged.
        return server().state.users.get(uid).getLongValue("coin");
    }

    @Test
    public void drawOneThenTenThenSwitchToTheSupremeBox() throws Exception {
        // loginAs returns the user's JSON. openBox logs in again as the same number, which keeps
        // the same id.
        String uid = loginAs("13880000001").getString("id");
        View box = openBox("13880000001");
        // Box "1" is the luck box. Its prices scale from one draw: 20 for one, 200 for ten and
        // 2000 for a hundred, with progress starting at 0 of 500.
        assertEquals(giftNames("1"), cells(box));
        assertEquals("20钻石/次", text(box, R.id.tv_open_box_bm));
        assertEquals("20钻石", text(box, R.id.tv_one_money_bm));
        assertEquals("200钻石", text(box, R.id.tv_ten_money_bm));
        assertEquals("2000钻石", text(box, R.id.tv_hundred_money_bm));
        assertEquals("0/500", text(box, R.id.tv_progress_bm));

        // 1000 coins cover one draw plus ten (20 + 200).
        server().state.giveCoins(uid, 1000);
        box.findViewById(R.id.lay_open1_root_bm).performClick();
        // The first paid draw on the device asks for confirmation with the one-draw price.
        confirm("20");
        List<String> one = result(null);
        // What the result dialog lists must be exactly the draw the server recorded for this user.
        assertEquals(lastRecord(uid), one);
        assertEquals(1, one.size());
        // The panel stopped on the gift the server drew.
        until(() -> one.get(0).startsWith(focused(box) + "×"));
        // 1000 − 20 = 980.
        assertEquals(980, coins(uid));
        assertEquals("送给小鹿", text(root(dialog("LotteryResultDialogFragment")), R.id.tv_gift_send_lrm));
        DialogFragment first = dialog("LotteryResultDialogFragment");
        root(first).findViewById(R.id.img_close_lrm).performClick();

        // Clearing the shadow's record lets the null check below prove that the second draw showed
        // no prompt.
        ShadowAlertDialog.reset();
        box.findViewById(R.id.lay_open2_root_bm).performClick();
        List<String> ten = result(first);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(lastRecord(uid), ten);
        assertEquals(10, total(ten));
        until(() -> ten.get(0).startsWith(focused(box) + "×"));
        // 980 − 200 = 780.
        assertEquals(780, coins(uid));
        // Progress counts draws: 1 + 10 = 11 of 500.
        until(() -> "11/500".equals(text(box, R.id.tv_progress_bm)));

        // Switching to the supreme box reloads the cells and prices: 50 per draw, 500 and 5000,
        // with its own progress of 0 of 300.
        box.findViewById(R.id.img_supreme_item_bm).performClick();
        until(() -> giftNames("2").equals(cells(box)) && "50钻石".equals(text(box, R.id.tv_one_money_bm)));
        assertEquals("500钻石", text(box, R.id.tv_ten_money_bm));
        assertEquals("5000钻石", text(box, R.id.tv_hundred_money_bm));
        until(() -> "50钻石/次".equals(text(box, R.id.tv_open_box_bm)));
        assertEquals("0/300", text(box, R.id.tv_progress_bm));
    }

    @Test
    public void customTimesRecordsWithDetailRankAndRules() throws Exception {
        // Another user spends 500 on ten supreme boxes.
        server().state.giveCoins(loginAs("13880000003").getString("id"), 500);
        // This user's 500 coins pay for ten supreme draws at 50 each, which makes them second in
        // the rank later.
        View other = openBox("13880000003");
        other.findViewById(R.id.img_supreme_item_bm).performClick();
        until(() -> "500钻石".equals(text(other, R.id.tv_ten_money_bm)));
        other.findViewById(R.id.lay_open2_root_bm).performClick();
        confirm("500");
        result(null);
        // Closes the first user's host before logging in the second user and opening a new box.
        tearDown();

        String uid = loginAs("13880000002").getString("id");
        // 1000 coins pay for exactly 50 draws at 20, which leaves the balance at 0.
        server().state.giveCoins(uid, 1000);
        View box = openBox("13880000002");
        box.findViewById(R.id.tv_custome_money_bm).performClick();
        RecyclerView times = box.findViewById(R.id.rlv_times_bm);
        // The custom option list shows three choices, the first 5 and the third 50.
        until(() -> times.getChildCount() == 3);
        assertEquals("开5次", text(times.getChildAt(0), R.id.tv_times));
        assertEquals("开50次", text(times.getChildAt(2), R.id.tv_times));
        ShadowAlertDialog.reset();
        times.getChildAt(2).performClick();
        // Choosing an option hides the option list straight away, before the draw's result
        // arrives.
        assertEquals(View.GONE, box.findViewById(R.id.lay_times_root_bm).getVisibility());
        List<String> won = result(null);
        assertEquals(50, total(won));
        // The prompt was confirmed once on this device (by the other user), so it doesn't show again.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, coins(uid));

        // Records: the luck box's one draw; the supreme box has none.
        box.findViewById(R.id.tv_history_bbm).performClick();
        until(() -> dialog("BlindBoxRecordDialogFragment") != null);
        View records = root(dialog("BlindBoxRecordDialogFragment"));
        View luck = records.findViewById(R.id.refresh_luck_rb);
        RecyclerView rows = luck.findViewById(R.id.rv_refresh);
        until(() -> rows.getChildCount() == 1);
        // The luck tab's single record is the 50-draw, stamped with the server's addtime for the
        // last record.
        assertEquals("开50次", text(rows.getChildAt(0), R.id.tv_title_itemrlr));
        assertEquals(server().blindbox.records.get(server().blindbox.records.size() - 1).getString("addtime"),
                text(rows.getChildAt(0), R.id.tv_time_itemrlr));
        List<String> counts = new ArrayList<>();
        won.stream().limit(3).forEach(w -> counts.add(w.substring(w.indexOf('×') + 1)));
        // A record row's gift strip shows only the first three gifts won, each with its count.
        assertEquals(counts, rows(rows.getChildAt(0).findViewById(R.id.rlv_gift_itemrlr), R.id.tv_counts_itemrlrgi, 0));
        View supreme = records.findViewById(R.id.refresh_supreme_rb);
        // The supreme tab has no records, so it shows its empty state with a button to open a box.
        until(() -> supreme.findViewById(R.id.fl_refresh_empty).getVisibility() == View.VISIBLE);
        assertEquals("去开盲盒", text(supreme, R.id.tv_open_empty_bb));
        // The tabs toggle which of the two lists is visible. Switching back to the luck tab makes
        // its row clickable again.
        tab(records, "至尊盲盒").performClick();
        assertEquals(View.VISIBLE, supreme.getVisibility());
        assertEquals(View.GONE, luck.getVisibility());
        tab(records, "幸运盲盒").performClick();

        rows.getChildAt(0).performClick();
        until(() -> dialog("BlindBoxRecordDetailDialogFragment") != null);
        View detail = root(dialog("BlindBoxRecordDetailDialogFragment"));
        RecyclerView gifts = detail.findViewById(R.id.rlv_gifts_rdb);
        // The detail dialog lists every gift won in that record, in the same order the result
        // dialog showed.
        assertEquals(won, rows(gifts, R.id.tv_name_itemrlr, 0));
        assertEquals("开50次", text(detail, R.id.tv_title_rdb));
        assertEquals("第1次", text(gifts.getChildAt(0), R.id.tv_title_itemrlr));

        // Rank: the two users who spent most (no other test spends 500).
        box.findViewById(R.id.tv_rank_bbm).performClick();
        until(() -> dialog("BlindBoxRankDialogFragment") != null);
        RecyclerView rank = root(dialog("BlindBoxRankDialogFragment")).findViewById(R.id.rv_refresh);
        // Rank is by spending: this user's 1000 comes before the other user's 500.
        until(() -> rank.getChildCount() >= 2);
        assertEquals("1", text(rank.getChildAt(0), R.id.tv_index_itemrlr));
        assertEquals("user0002", text(rank.getChildAt(0), R.id.tv_name_itemrlr));
        assertEquals("user0003", text(rank.getChildAt(1), R.id.tv_name_itemrlr));
        RecyclerView strip = rank.getChildAt(0).findViewById(R.id.rlv_gift_itemrlr);
        // The rank row's gift strip is capped at three gifts, like the record row.
        assertEquals(Math.min(3, won.size()), strip.getAdapter().getItemCount());

        box.findViewById(R.id.tv_introduce_bbm).performClick();
        until(() -> dialog("BlindBoxIntroduceDialogFragment") != null);
        View rules = root(dialog("BlindBoxIntroduceDialogFragment"));
        assertEquals("玩法说明", text(rules, R.id.tv_title_ib));
        assertTrue(text(rules, R.id.tv_content_ib).startsWith("每开一次盲盒"));
        dialog("BlindBoxIntroduceDialogFragment").dismiss();
        // Lets the dismissal finish before the next entry is opened.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100); // both entries share one fast-click window
        box.findViewById(R.id.lay_luck_num_note_bm).performClick();
        until(() -> dialog("BlindBoxIntroduceDialogFragment") != null);
        assertEquals("幸运值", text(root(dialog("BlindBoxIntroduceDialogFragment")), R.id.tv_title_ib));
    }

    @Test
    public void closingTheBoxDropsTheReopenAndTheResultStillToCome() throws Exception {
        String uid = loginAs("13880000008").getString("id");
        server().state.giveCoins(uid, 1000);
        View box = openBox("13880000008");
        box.findViewById(R.id.lay_open1_root_bm).performClick();
        confirm("20");
        result(null);
        // open again from the result, then close the box within the reopen's 500 ms: nothing is drawn
        root(dialog("LotteryResultDialogFragment")).findViewById(R.id.lay_open_root_lrm).performClick();
        // Dismissing within the reopen's 500 ms delay must stop the pending draw from going out.
        dialog("BlindBoxDialogFragment").dismiss();
        // Fake time runs out any delayed posts; the real sleep then covers the panel's thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        // Only the first draw was charged: 1000 − 20.
        assertEquals(980, coins(uid));

        // closed once the panel has stopped, the box shows no result
        tearDown();
        View again = openBox("13880000008");
        LuckyMonkeyPanelView panel = again.findViewById(R.id.lucky_panel);
        // No confirmation here, since this device already confirmed once.
        again.findViewById(R.id.lay_open1_root_bm).performClick();
        // Waits for the panel to start and then to stop before closing, so the close happens in
        // the gap before the result would show.
        until(panel::isGameRunning);
        until(() -> !panel.isGameRunning());
        dialog("BlindBoxDialogFragment").dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog("LotteryResultDialogFragment"));
    }

    @Test
    public void rulesAskedBeforeAnyDetailShowThePlaceholder() {
        // With no logged-in user, the box shows without waiting for its detail request.
        CommonAppConfig.getInstance().clearLoginInfo();
        View box = showBox();
        box.findViewById(R.id.tv_introduce_bbm).performClick();
        until(() -> dialog("BlindBoxIntroduceDialogFragment") != null);
        View rules = root(dialog("BlindBoxIntroduceDialogFragment"));
        assertEquals("玩法说明", text(rules, R.id.tv_title_ib));
        // The rules dialog falls back to its placeholder text when the detail hasn't supplied any
        // content.
        assertEquals("暂无内容", text(rules, R.id.tv_content_ib));
    }

    private static View tab(View root, String title) {
        ArrayList<View> out = new ArrayList<>();
        // Android matches text case-insensitively by containment, and the first match is returned.
        // get(0) throws if no view matches.
        root.findViewsWithText(out, title, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }

    @Test
    public void tooFewCoinsShowTheServersMessageAndTheRechargeDialog() {
        // This user is given no coins, so the draw is refused.
        View box = openBox("13880000004");
        // This control starts a single draw, as the 20 in the prompt shows.
        box.findViewById(R.id.lay_open_box_bm).performClick();
        confirm("20");
        until(() -> dialog("RechargeDialogFragment") != null);
        // The server's refusal message is shown as a toast, and the recharge dialog opens instead
        // of a result.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("LotteryResultDialogFragment"));
        // The panel never highlighted a cell, so no draw was animated.
        assertNull(focused(box));
    }

    @Test
    public void anElevenGiftListLeavesThePanelAndAnUnknownGiftStopsOnTheFirstCell() throws Exception {
        String uid = loginAs("13880000005").getString("id");
        server().state.giveCoins(uid, 1000);
        View box = openBox("13880000005");
        // The live gift array of the luck box. saved is a shallow copy, so the original gift
        // objects must not be mutated.
        JSONArray gifts = gifts("1");
        JSONArray saved = (JSONArray) gifts.clone();
        JSONObject extra = new JSONObject();
        extra.put("giftId", "199");
        extra.put("giftname", "神秘礼物");
        extra.put("icon", "gold.png");
        extra.put("needcoin", 1);
        extra.put("rate", 1);
        extra.put("is_big", "0");
        try {
            // Edits hold the server state's monitor so they don't interleave with code that holds
            // the same lock.
            synchronized (server().state) {
                // Each gift is replaced by a copy with rate 0, which leaves the originals in saved
                // untouched and the added gift as the only one with a nonzero rate. The result
                // below confirms the draw lands on it.
                gifts.replaceAll(g -> {
                    JSONObject copy = (JSONObject) ((JSONObject) g).clone();
                    copy.put("rate", 0);
                    return copy;
                });
                gifts.add(extra);
            }
            box.findViewById(R.id.lay_open_box_bm).performClick();
            confirm("20");
            // The server drew the added gift, even though the panel cannot show it.
            assertEquals(List.of("神秘礼物×1"), result(null));
            assertEquals("礼物数据异常，请联系管理员！", ShadowToast.getTextOfLatestToast());
            // An eleven-gift list still fills only the ten cells, with the first ten gifts.
            assertEquals(giftNames("1").subList(0, 10), cells(box));
            // A drawn gift not on the panel leaves the highlight on the first cell.
            until(() -> cells(box).get(0).equals(focused(box)));
        } finally {
            // Puts the original gifts back even if an assertion failed, so later tests see the
            // stock list.
            synchronized (server().state) {
                gifts.clear();
                gifts.addAll(saved);
            }
        }
    }

    @Test
    public void buttonOptionsOtherThanThreeKeepTheButtonsAndPriceThemFromOneDraw() {
        JSONArray buttons = server().blindbox.data.getJSONObject("boxes").getJSONObject("1").getJSONArray("buttons");
        JSONArray saved = (JSONArray) buttons.clone();
        try {
            synchronized (server().state) {
                // Inserting 5 makes the option list longer than three entries.
                buttons.add(1, 5);
            }
            View box = openBox("13880000006");
            // The buttons keep their fixed labels rather than taking the options.
            assertEquals("10", text(box, R.id.tv_btn_times2_bm));
            // One draw's price (0 when the options answer before the detail) times 1, 10 and 100.
            String one = text(box, R.id.tv_one_money_bm).replace("钻石", "");
            assertTrue(one.equals("20") || one.equals("0"));
            // The prices are derived from one draw. For example, a one-draw price of 20 gives 200
            // and 2000.
            assertEquals(Integer.parseInt(one) * 10 + "钻石", text(box, R.id.tv_ten_money_bm));
            assertEquals(Integer.parseInt(one) * 100 + "钻石", text(box, R.id.tv_hundred_money_bm));
        } finally {
            synchronized (server().state) {
                buttons.clear();
                buttons.addAll(saved);
            }
        }
    }

    @Test
    public void testScreenShowsItsPanel() {
        loginAs("13880000007");
        // Opens the test screen through its router path, as the app would. follow returns the
        // activity that navigation started.
        ARouter.getInstance().build("/im/TestBlindBoxActivity").navigation();
        TestBlindBoxActivity screen = follow(TestBlindBoxActivity.class);
        ViewGroup container = screen.findViewById(R.id.view_container);
        View panel = screen.findViewById(R.id.lucky_panel);
        // The panel must sit directly in the container and be on screen.
        assertTrue(panel.getParent() == container && panel.isShown());
        for (int id : CELLS) {
            // Every cell of the test screen's panel shows the placeholder label.
            assertEquals("礼物", text(panel.findViewById(id), R.id.tv_tips_vp));
        }
    }

    @Test
    public void nineLuckPanSpinsAndReportsTheCellItStopsOn() {
        TestBlindBoxActivity screen = Robolectric.buildActivity(TestBlindBoxActivity.class).setup().get();
        // Built in code and added at 600 × 600 pixels, apart from the test screen's own panel.
        NineLuckPan pan = new NineLuckPan(screen);
        ((ViewGroup) screen.findViewById(R.id.view_container)).addView(pan, 600, 600);
        List<String> reported = new ArrayList<>();
        // Each report is recorded as the stopping position joined to its description.
        pan.setOnLuckPanAnimEndListener((position, des) -> reported.add(position + des));
        pan.startAnim();
        // Six seconds of fake time let a whole spin finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("3刺猬"), reported);
        // the next spin stops on the cell set for it; endAnim's cell is reported after that spin only
        pan.setmLuckNum(5);
        pan.startAnim();
        pan.endAnim(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("3刺猬", "5糖葫芦", "7香肠"), reported);
        pan.startAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The number set by setmLuckNum persists, so a later spin with no new setting again stops
        // on 5.
        assertEquals(List.of("3刺猬", "5糖葫芦", "7香肠", "5糖葫芦"), reported);
    }
}
