/*
 * Runs the audience's party room screen with the app logged in as the listener and a RoomPeer
 * acting as the anchor over socket and HTTP. The peer creates the room, sets a bulletin and joins
 * before the app enters, so every app action can be checked in the peer's received list. After the
 * chat, bulletin, mic and gift checks, the screen is minimized into MainActivity's float view and
 * reopened from it. The anchor's stop call then ends the room. MainActivity is built first because
 * the float view lives in its layout.
 */
package com.pelbelia.live;

import static com.pelbelia.live.AnchorRoomTest.await;
import static com.pelbelia.live.AnchorRoomTest.dialogView;
import static com.pelbelia.live.AnchorRoomTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: the audience's room, with the anchor as a second socket client; minimizing to the main
 * screen's float view and back.
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceRoomTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        RoomPeer.leaveAll();
    }

    /**
     * Dismisses every DialogFragment, so the next dialogView lookup only finds dialogs opened
     * after this point.
     */
    private static void dismissDialogs(ChatPartyAudienceActivity act) {
        for (Object f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
    }

    @Test
    public void audienceChatsTakesTheMicGivesAGiftAndComesBackFromTheFloatView() throws Exception {
        // a is the anchor and acts only through its peer socket and HTTP calls; b is the user the
        // app logs in as.
        RoomPeer a = new RoomPeer(RoomPeer.user("13830000011"));
        RoomPeer b = new RoomPeer(RoomPeer.user("13830000012"));
        ChatPartyBean room = a.startRoom("听歌房");
        // The anchor joins first so that its socket sees the app's Enter message.
        a.join(room);
        a.call("Live.setBulletin", "stream", room.getStream(), "content", "欢迎来听歌");
        RoomPeer.appLogin(b.user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPartyAudienceActivity.class).putExtra("liveRoomBean", room);
        ChatPartyAudienceActivity act = Robolectric.buildActivity(ChatPartyAudienceActivity.class, intent).setup().get();
        View chat = act.findViewById(R.id.rly_chat);
        View users = act.findViewById(R.id.rlv_user);
        // Waiting for Enter with b's id confirms the app's socket is in the room before anything
        // is sent.
        a.await(o -> "Enter".equals(o.getString("_method_")) && b.user.getString("id").equals(o.getString("uid")));

        // chat through the input dialog
        act.findViewById(R.id.btn_chat).performClick();
        await(() -> dialogView(act, R.id.input) != null);
        ((EditText) dialogView(act, R.id.input)).setText("晚上好");
        dialogView(act, R.id.btn_send).performClick();
        // The anchor's socket receiving the text proves the app broadcast it, and the chat line
        // proves the app also showed it.
        a.await(o -> "SendMsg".equals(o.getString("_method_")) && "晚上好".equals(o.getString("ct")));
        await(() -> texts(chat).contains("user0012:晚上好"));

        // the bulletin, without the anchor's edit button
        act.findViewById(R.id.btn_bulletin).performClick();
        await(() -> dialogView(act, R.id.ll_bulletin) != null && texts(dialogView(act, R.id.ll_bulletin)).contains("欢迎来听歌"));
        // Only the anchor's bulletin dialog shows the edit button.
        assertEquals(View.GONE, dialogView(act, R.id.btn_edit_bulletin).getVisibility());
        dismissDialogs(act);

        // mic request; the anchor agrees; B's seat shows
        act.findViewById(R.id.btn_link_mic).performClick();
        a.await(o -> "Linkmic".equals(o.getString("_method_")) && o.getIntValue("action") == 1);
        // The anchor agrees in two steps, as the anchor screen does: the HTTP agree call, then
        // action 8 to b's id over the socket.
        assertEquals(0, a.call("Live.agreeLinkMic", "touid", b.user.getString("id"), "stream", room.getStream()).getIntValue("code"));
        a.send("Linkmic", "action", 8, "touid", b.user.getString("id"), "ct", "");
        // Once b is seated, b's row carries the seat badge and the mic button offers to leave the
        // mic.
        await(() -> texts(users).contains("user0012|麦上") && "下麦".equals(((TextView) act.findViewById(R.id.btn_link_mic)).getText().toString()));

        // a gift with no coins shows the server's message; with coins it goes to the anchor
        act.findViewById(R.id.btn_gift).performClick();
        await(() -> dialogView(act, R.id.rg_gift) != null && ((RadioGroup) dialogView(act, R.id.rg_gift)).getChildCount() == 3);
        ((RadioGroup) dialogView(act, R.id.rg_gift)).getChildAt(0).performClick();
        dialogView(act, R.id.btn_send_gift).performClick();
        // b has no coins yet, so the send fails and the server's message appears as a toast.
        await(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.server().state.giveCoins(b.user.getString("id"), 10);
        // With 10 coins, the same dialog sends the rose, and the balance then reads 0.
        dialogView(act, R.id.btn_send_gift).performClick();
        await(() -> "余额：0钻石".equals(((TextView) dialogView(act, R.id.tv_coin)).getText().toString()));
        // The gift broadcast's ct is an object that carries the gift's name.
        a.await(o -> "SendGift".equals(o.getString("_method_")) && "玫瑰".equals(o.getJSONObject("ct").getString("giftname")));
        await(() -> texts(chat).contains("user0012送给user0011  玫瑰×1"));
        // The anchor starts with no coins and receives the rose's 10.
        assertEquals(10, AppTestSupport.server().state.users.get(a.user.getString("id")).getIntValue("coin"));
        dismissDialogs(act);

        // minimize: the main screen shows the float view, which reopens the room still joined
        ShadowSettings.setCanDrawOverlays(true);
        act.findViewById(R.id.btn_room_minimize).performClick();
        // Unlike the anchor's screen, the audience screen finishes when minimized, leaving only
        // the float view.
        assertTrue(act.isFinishing());
        View floatView = main.findViewById(R.id.float_room);
        assertTrue(floatView.isShown() && CommonAppConfig.getInstance().isFloatPartyShowing());
        assertEquals("听歌房", ((TextView) main.findViewById(R.id.tv_float_title)).getText().toString());
        floatView.performClick();
        // Tapping the float view starts a new audience screen, which is followed here.
        ChatPartyAudienceActivity back = AppTestSupport.follow(ChatPartyAudienceActivity.class);
        assertTrue(!floatView.isShown());
        a.send("SendMsg", "action", 0, "ct", "欢迎回来");
        // A new chat line reaching the reopened screen shows it is still in the room.
        await(() -> texts(back.findViewById(R.id.rly_chat)).contains("user0011:欢迎回来"));

        // the anchor closes the room: B is told and sees the end view
        a.call("Live.stopParty", "stream", room.getStream());
        await(() -> back.findViewById(R.id.tv_end) != null && back.findViewById(R.id.tv_end).isShown());
        back.findViewById(R.id.btn_end_back).performClick();
        assertTrue(back.isFinishing());
    }
}
