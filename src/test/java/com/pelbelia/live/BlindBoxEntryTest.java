/*
 * Opens the blind box from an audience room's gift dialog and draws it once. The room belongs to
 * the owner peer, so the blind box fragment must carry the owner's uid and its result must offer
 * sending to the owner. The test gives exactly enough coins for one draw. It idles the main looper
 * in larger steps to get through the spin animation.
 */
package com.pelbelia.live;

import static com.pelbelia.live.AnchorRoomTest.await;
import static com.pelbelia.live.AnchorRoomTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Job 8 from its host: the room's gift dialog opens the blind box for the room owner, with the
 * receiver's name reaching the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxEntryTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    private ActivityController<ChatPartyAudienceActivity> mController;

    @After
    public void tearDown() {
        // Destroys the activity built in the test, then closes the peer sockets.
        mController.destroy();
        RoomPeer.leaveAll();
    }

    private static String text(ChatPartyAudienceActivity act, int id) {
        View v = dialogView(act, id);
        // Returns "" while the dialog or view is missing, so await conditions can poll before it
        // loads.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    @Test
    public void theGiftDialogsBlindBoxEntryOpensTheBlindBoxForTheOwner() throws Exception {
        RoomPeer owner = new RoomPeer(RoomPeer.user("13880000021"));
        RoomPeer me = new RoomPeer(RoomPeer.user("13880000022"));
        ChatPartyBean room = owner.startRoom("盲盒房");
        owner.join(room);
        RoomPeer.appLogin(me.user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPartyAudienceActivity.class).putExtra("liveRoomBean", room);
        mController = Robolectric.buildActivity(ChatPartyAudienceActivity.class, intent).setup();
        ChatPartyAudienceActivity act = mController.get();

        act.findViewById(R.id.btn_gift).performClick();
        await(() -> dialogView(act, R.id.btn_blind_box) != null);
        dialogView(act, R.id.btn_blind_box).performClick();
        // Waits until the prize tip and the hundred-draw price have loaded.
        await(() -> "棒棒糖".equals(text(act, R.id.tv_tips_vp)) && text(act, R.id.tv_hundred_money_bm).length() > 0);
        assertEquals("20钻石", text(act, R.id.tv_one_money_bm));
        // The ten-draw and hundred-draw prices are ten and a hundred times the single price of 20.
        assertEquals("200钻石", text(act, R.id.tv_ten_money_bm));
        assertEquals("2000钻石", text(act, R.id.tv_hundred_money_bm));
        Fragment box = act.getSupportFragmentManager().findFragmentByTag("BlindBoxDialogFragment");
        // The blind box opens for the room's owner, whose uid is passed as LiveUid.
        assertEquals(room.getUid(), box.getArguments().getString("LiveUid"));

        // Gives exactly the price of one draw.
        AppTestSupport.server().state.giveCoins(me.user.getString("id"), 20);
        dialogView(act, R.id.lay_open_box_bm).performClick();
        // Confirms the draw in the alert that the open button shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the panel spins about 5 s (fake time) before it is told where to stop
        AppTestSupport.waitFor(() -> {
            // Steps of 100 ms cover the spin in fewer polls than await's 16 ms would need.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "送给房主".equals(text(act, R.id.tv_gift_send_lrm));
        });
        // The 20 coins given, minus one 20-coin draw, leave 0.
        assertEquals(0, AppTestSupport.server().state.users.get(me.user.getString("id")).getIntValue("coin"));
    }
}
