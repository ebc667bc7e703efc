/*
 * Drives the anchor's party room screen end to end against the test server, with a RoomPeer acting
 * as the second user over its own socket and HTTP calls. The app logs in as the anchor. The peer
 * joins, chats, takes the mic and sends a gift; the anchor then sends a gift, edits the bulletin,
 * opens the peer's card and closes the room. Every wait goes through await, which advances the
 * main looper between polls. texts flattens the visible views so that assertions can match what
 * the screen shows. These static helpers are also used by the other room tests.
 */
package com.pelbelia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Job 6: the anchor's room, with the other user as a second socket client.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomTest {

    @Before
    public void setUp() {
        // Starts the app's test support and its server afresh for each test, before any peer or
        // activity is built.
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        // Closes every peer socket opened during the test, so open connections cannot hold up
        // later tests.
        RoomPeer.leaveAll();
    }

    /**
     * Polls c through AppTestSupport.waitFor and idles the main looper for 16 ms of fake time
     * before each check. This lets posted UI work, timers and main-thread socket callbacks run;
     * without the idle the condition could never change.
     */
    static void await(BooleanSupplier c) {
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return c.getAsBoolean();
        });
    }

    /** Every text shown under root, joined. */
    static String texts(View root) {
        // Walks the tree depth first. Each visible TextView adds its text and a '|', so
        // neighbouring views can be matched together: a name view followed by a badge view gives
        // "user0002|麦上|".
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden text never
        // matches.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A view of the dialog shown last. */
    static View dialogView(AppCompatActivity act, int id) {
        // Returns the view from the first showing DialogFragment, in the fragment manager's order,
        // that contains the id. It returns null while no such dialog is showing, which lets await
        // conditions poll for it.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void anchorRunsTheRoom() throws Exception {
        // a is the anchor the app runs as; b acts only through its own socket and HTTP calls.
        RoomPeer a = new RoomPeer(RoomPeer.user("13830000001"));
        RoomPeer b = new RoomPeer(RoomPeer.user("13830000002"));
        RoomPeer.appLogin(a.user);
        // The room is created over HTTP as a, and the returned bean is what the anchor screen
        // receives under "liveRoomBean".
        ChatPartyBean room = a.startRoom("周末夜聊");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPartyAnchorActivity.class).putExtra("liveRoomBean", room);
        // setup() takes the activity through create, start and resume, which is when it connects
        // to the room.
        ChatPartyAnchorActivity act = Robolectric.buildActivity(ChatPartyAnchorActivity.class, intent).setup().get();
        View chat = act.findViewById(R.id.rly_chat);
        // The anchor's own entry notice proves the screen's socket is in the room before b joins.
        await(() -> texts(chat).contains("欢迎user0001进入聊天室"));
        assertEquals("周末夜聊", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

        b.join(room);
        RecyclerView users = act.findViewById(R.id.rlv_user);
        // b must appear both as an entry line in the chat and as a row in the user list.
        await(() -> texts(chat).contains("欢迎user0002进入聊天室") && texts(users).contains("user0002"));

        b.send("SendMsg", "action", 0, "ct", "大家好");
        await(() -> texts(chat).contains("user0002:大家好"));

        // B asks for the mic; A agrees on the request line; B is told and sits on a seat
        b.send("Linkmic", "action", 1, "touid", room.getUid(), "ct", "");
        await(() -> chat.findViewById(R.id.btn_agree) != null && chat.findViewById(R.id.btn_agree).isShown());
        chat.findViewById(R.id.btn_agree).performClick();
        // Agreeing makes the app send action 8 with b's id as touid, and b's socket receives it.
        b.await(o -> "Linkmic".equals(o.getString("_method_")) && o.getIntValue("action") == 8 && b.user.getString("id").equals(o.getString("touid")));
        // The '|' joins check the user row's name followed by its seat badge, and the request
        // line's title, state and result in that order.
        await(() -> texts(users).contains("user0002|麦上") && texts(chat).contains("申请上麦|已同意|已同意user0002的上麦申请"));

        // B, given coins by this test, sends A a rose: A's total and gift line show
        AppTestSupport.server().state.giveCoins(b.user.getString("id"), 30);
        // The HTTP call charges b's coins on the server. The socket message below only announces
        // the gift to the room, so both steps are needed.
        JSONObject sent = b.call("Live.sendGift", "liveuid", room.getUid(), "stream", room.getStream(), "touid", room.getUid(), "giftid", "1", "giftcount", 1);
        assertEquals(0, sent.getIntValue("code"));
        b.send("SendGift", "action", 0, "ct", "1", "evensend", 1, "roomnum", room.getUid());
        TextView total = act.findViewById(R.id.tv_gift_counts);
        // b had 30 coins and ends with 20, so the rose costs 10 and the anchor's total shows 10.
        await(() -> "10".equals(total.getText().toString()) && texts(act.findViewById(R.id.fl_gift_container)).contains("user0002 送给 user0001 玫瑰×1"));
        await(() -> texts(chat).contains("user0002送给user0001  玫瑰×1"));
        assertEquals(20, AppTestSupport.server().state.users.get(b.user.getString("id")).getIntValue("coin"));

        // A's own 礼物 sends to the room's owner, A: the total rises by the rose's price
        AppTestSupport.server().state.giveCoins(a.user.getString("id"), 10);
        act.findViewById(R.id.btn_gift).performClick();
        // The gift list loads asynchronously, and three options means it has arrived. The first
        // option is the rose, as the chat line below confirms.
        await(() -> dialogView(act, R.id.rg_gift) != null && ((RadioGroup) dialogView(act, R.id.rg_gift)).getChildCount() == 3);
        ((RadioGroup) dialogView(act, R.id.rg_gift)).getChildAt(0).performClick();
        dialogView(act, R.id.btn_send_gift).performClick();
        // The total rises from 10 to 20 by the rose's price of 10.
        await(() -> "20".equals(total.getText().toString()) && texts(chat).contains("user0001送给user0001  玫瑰×1"));
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("PartyGiftDialogFragment")).dismiss();

        // A writes a bulletin: saved on the server, B receives it
        act.findViewById(R.id.btn_bulletin).performClick();
        await(() -> dialogView(act, R.id.btn_edit_bulletin) != null);
        dialogView(act, R.id.btn_edit_bulletin).performClick();
        ((EditText) act.findViewById(R.id.et_bulletin)).setText("今晚十点开唱");
        act.findViewById(R.id.btn_bulletin_save).performClick();
        b.await(o -> "SendBulletin".equals(o.getString("_method_")) && "今晚十点开唱".equals(o.getString("ct")));
        // After saving, the editor is removed from the activity and the bulletin also appears in
        // the chat.
        await(() -> act.findViewById(R.id.et_bulletin) == null && texts(chat).contains("今晚十点开唱"));
        assertEquals("今晚十点开唱", AppTestSupport.server().live.rooms.get(room.getUid()).bulletins.get(0).getString("content"));

        // tapping B in the user list opens B's card; its gift button opens the chat with B
        users.getChildAt(0).performClick();
        await(() -> dialogView(act, R.id.tv_username) != null && "user0002".equals(((TextView) dialogView(act, R.id.tv_username)).getText().toString()));
        dialogView(act, R.id.btn_gift).performClick();
        String chatScreen = texts(AppTestSupport.follow(ChatRoomActivity.class).getWindow().getDecorView());
        // The chat screen must show b's name and no raw Bundle or class name, which shows the
        // extras were read into fields.
        assertTrue(chatScreen.contains("user0002") && !chatScreen.contains("Bundle[") && !chatScreen.contains("com."));

        // A closes the room: the end view shows and B is told
        act.findViewById(R.id.btn_room_more).performClick();
        await(() -> dialogView(act, R.id.btn_exit) != null);
        dialogView(act, R.id.btn_exit).performClick();
        await(() -> act.findViewById(R.id.tv_end) != null && act.findViewById(R.id.tv_end).isShown());
        // b is told with action 18, and the server drops the room.
        b.await(o -> "StartEndLive".equals(o.getString("_method_")) && o.getIntValue("action") == 18);
        assertTrue(!AppTestSupport.server().live.rooms.containsKey(room.getUid()));
        act.findViewById(R.id.btn_end_back).performClick();
        // The end view's back button finishes the anchor screen.
        assertTrue(act.isFinishing());
    }
}
