/*
 * Robolectric tests cover the visitor screen, MyMeetActivity, and the fans and following lists.
 * They reuse MeTest's helpers to open the me tab, cards and dialogs. Visits come from openCard,
 * follows and matches are seeded in server() state, and coins are given directly so an unlock's
 * cost shows in the balance. page finds the list of a chosen ViewPager page after the pager has
 * switched to it, while name reads a row's R.id.name text.
 */
package com.pelbelia.main;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static com.pelbelia.main.MeTest.clickRow;
import static com.pelbelia.main.MeTest.dialog;
import static com.pelbelia.main.MeTest.openCard;
import static com.pelbelia.main.MeTest.openMe;
import static com.pelbelia.main.MeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.activity.FansActivity;
import com.pelbelia.main.activity.FollowActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyMeetActivity;
import com.pelbelia.main.dialog.MeetVisitMeChargeDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 10 and 11: visitors unlocked with coins, deleted and hidden from; fans and following back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MeetAndFansTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    private static String name(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.name);
    }

    @Test
    public void visitorShowsOnceUnlockedWithCoinsAndDeleteRemovesIt() {
        // Opening a's card as user ...12 gives a exactly one visitor.
        JSONObject a = loginAs("13860000011");
        openCard("13860000012", a);

        MainActivity main = openMe("13860000011");
        waitFor(() -> "1".equals(text(main, R.id.tv_visit_mine)));
        main.findViewById(R.id.lay_visit_mine).performClick();
        MyMeetActivity meet = follow(MyMeetActivity.class);
        // A search from the pager returns the first rv_refresh in view order, which here is the
        // visit-me page's list.
        View visitMe = ((RecyclerView) meet.findViewById(R.id.viewPager).findViewById(R.id.rv_refresh));
        RecyclerView list = (RecyclerView) visitMe;
        waitFor(() -> list.getChildCount() == 1);
        // The visitor's name stays hidden behind the expected placeholder text until the list is
        // unlocked.
        assertEquals("神秘访客", name(list, 0));

        meet.findViewById(R.id.btn_unlock).performClick();
        View charge = dialog(meet, MeetVisitMeChargeDialogFragment.class);
        clickRow(charge.findViewById(R.id.rlv_list), 0);
        charge.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // Fifty coins pay for package 0 exactly, so the balance is expected to reach 0.
        server().state.giveCoins(a.getString("id"), 50);
        charge.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getChildCount() == 1 && "user0012".equals(name(list, 0)));
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().state.users.get(a.getString("id")).getIntValue("coin"));
        // After unlocking, the unlock button is GONE and the row shows the real name.
        assertEquals(View.GONE, meet.findViewById(R.id.btn_unlock).getVisibility());

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // Deleting the only visitor empties the list, and a success toast follows.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fanIsFollowedBackAndUnfollowedAfterAsking() {
        JSONObject a = loginAs("13860000013");
        JSONObject b = loginAs("13860000014");
        boolean[] done = new boolean[1];
        // The latest loginAs was b's, so this call follows a, and the callback value 1 means a is
        // now being followed. The test waits for that before opening a's tab.
        CommonHttpUtil.setAttentionMiyou(a.getString("id"), new com.pelbelia.common.interfaces.CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttent) {
                done[0] = isAttent == 1;
            }
        });
        waitFor(() -> done[0]);

        MainActivity main = openMe("13860000013");
        waitFor(() -> "1".equals(text(main, R.id.tv_fans_mine)));
        main.findViewById(R.id.lay_fans_mine).performClick();
        FansActivity fans = follow(FansActivity.class);
        RecyclerView list = fans.findViewById(R.id.rv_refresh);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("user0014", name(list, 0));
        View button = list.getChildAt(0).findViewById(R.id.btn_follow);
        // Before following back, the button shows the plain follow label.
        assertEquals("+ 关注", text(list.getChildAt(0), R.id.btn_follow));
        button.performClick();
        // After following back, the label changes to mutual follow and the server records that a
        // follows b.
        waitFor(() -> "互相关注".equals(text(list.getChildAt(0), R.id.btn_follow)));
        assertTrue(server().state.follows(a.getString("id")).contains(b.getString("id")));

        // The following row opens FollowActivity, which should list b as the one user a follows.
        main.findViewById(R.id.lay_floow_mine).performClick();
        RecyclerView follows = follow(FollowActivity.class).findViewById(R.id.rv_refresh);
        waitFor(() -> follows.getChildCount() == 1);
        assertEquals("user0014", name(follows, 0));

        // The second tap on the same button comes one simulated second after the first. It asks
        // for confirmation in an AlertDialog, and only the positive button unfollows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "+ 关注".equals(text(list.getChildAt(0), R.id.btn_follow)));
        assertFalse(server().state.follows(a.getString("id")).contains(b.getString("id")));
    }

    @Test
    public void visitorHidesAndChatsFromTheirOtherLists() {
        JSONObject a = loginAs("13860000015");
        JSONObject b = loginAs("13860000016");
        openCard("13860000016", a);
        // The server also records a match between b and a, which fills the match page used below.
        server().me.addMatch(b.getString("id"), a.getString("id"));
        // The "unlock_1" field is set to -1 on b's JSON before b's me tab is opened.
        b.put("unlock_1", -1);

        openMe("13860000016").findViewById(R.id.lay_visit_mine).performClick();
        MyMeetActivity meet = follow(MyMeetActivity.class);
        // btn_me_visit switches the pager to page 1, the visits b made.
        meet.findViewById(R.id.btn_me_visit).performClick();
        RecyclerView meVisit = page(meet, 1);
        waitFor(() -> meVisit.getChildCount() == 1 && "user0015".equals(name(meVisit, 0)));
        // The action button on a visit row hides b from that visit, and the row's label changes to
        // the cancel-hiding text.
        meVisit.getChildAt(0).findViewById(R.id.btn_action).performClick();
        waitFor(() -> "取消隐身".equals(text(meVisit.getChildAt(0), R.id.btn_action)));

        // btn_match switches to page 2, where the row's action button opens ChatRoomActivity.
        meet.findViewById(R.id.btn_match).performClick();
        RecyclerView match = page(meet, 2);
        waitFor(() -> match.getChildCount() == 1);
        match.getChildAt(0).findViewById(R.id.btn_action).performClick();
        follow(ChatRoomActivity.class);
    }

    /** The list on page i of the visitor screen, once the pager has made it. */
    private static RecyclerView page(MyMeetActivity meet, int i) {
        ViewPager pager = meet.findViewById(R.id.viewPager);
        // The wait needs both the pager moved to page i and more than i children present. Child i
        // is taken as page i, which assumes children are in page order.
        waitFor(() -> pager.getCurrentItem() == i && pager.getChildCount() > i);
        return ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.rv_refresh);
    }
}
