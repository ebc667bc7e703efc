/*
 * Checks the anchor room screen's branches one case at a time. The cases are how voice volume
 * lists set the speaking icons, which socket messages are ignored or acted on, how a recycled chat
 * row and an empty user card behave, the anchor's float view, and loss of network. openRoom logs
 * the app in as a fresh anchor, creates the room and opens the anchor screen. It keeps the peer,
 * room and controller in fields for the test and for tearDown. Volume updates are fed straight
 * into onLinkMicUserVoiceVolume rather than arriving from TRTC.
 */
package com.pelbelia.live;

import static com.pelbelia.live.AnchorRoomTest.await;
import static com.pelbelia.live.AnchorRoomTest.dialogView;
import static com.pelbelia.live.AnchorRoomTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.activity.NetworkDisconnectActivity;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.main.activity.MainActivity;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

/**
 * What the room's socket handling and views decide: unknown messages, the end and ban notices,
 * volume icons by role and band, and the anchor's float view.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBranchesTest {

    private RoomPeer mAnchor;
    private ChatPartyBean mRoom;
    /**
     * Set by openRoom. Every test must call openRoom, because tearDown destroys through this
     * field.
     */
    private ActivityController<ChatPartyAnchorActivity> mController;

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    @After
    public void tearDown() {
        mController.destroy();
        RoomPeer.leaveAll();
    }

    private ChatPartyAnchorActivity openRoom(String mobile) {
        mAnchor = new RoomPeer(RoomPeer.user(mobile));
        RoomPeer.appLogin(mAnchor.user);
        mRoom = mAnchor.startRoom("分支房");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPartyAnchorActivity.class).putExtra("liveRoomBean", mRoom);
        mController = Robolectric.buildActivity(ChatPartyAnchorActivity.class, intent).setup();
        ChatPartyAnchorActivity act = mController.get();
        // Waits for the entry notice so the screen's socket is in the room before the test sends
        // anything.
        await(() -> texts(act.findViewById(R.id.rly_chat)).contains("进入聊天室"));
        return act;
    }

    private static TRTCCloudDef.TRTCVolumeInfo volume(String uid, int volume) {
        // Builds a volume entry in the form the TRTC callback delivers.
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = uid;
        info.volume = volume;
        return info;
    }

    private static int icon(ImageView view) {
        Drawable d = view.getDrawable();
        // Maps the shown drawable back to its resource id through Robolectric's shadow, giving 0
        // when nothing is shown.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void socketNoticesAndVolumeBands() throws Exception {
        ChatPartyAnchorActivity act = openRoom("13830000021");
        // no one seated yet: a user's entry after the anchor's leaves the anchor's icon
        ImageView anchorIcon = act.findViewById(R.id.iv_speaking);
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> alone = new ArrayList<>();
        alone.add(volume(mRoom.getUid(), 55));
        alone.add(volume("10999", 30));
        // The second entry is for a uid that is not in the room. The anchor at 55 still shows
        // level 4.
        act.onLinkMicUserVoiceVolume(alone, 0);
        assertEquals(R.mipmap.ic_party_anchor_volume_4, icon(anchorIcon));
        RoomPeer manager = new RoomPeer(RoomPeer.user("13830000022"));
        RoomPeer listener = new RoomPeer(RoomPeer.user("13830000023"));
        manager.join(mRoom);
        listener.join(mRoom);
        RecyclerView users = act.findViewById(R.id.rlv_user);
        // There are two rows once both peers are listed.
        await(() -> users.getChildCount() == 2);

        // the anchor makes the first user a manager from the user card
        users.getChildAt(0).performClick();
        await(() -> dialogView(act, R.id.tv_invite_manager) != null);
        dialogView(act, R.id.tv_invite_manager).performClick();
        await(() -> texts(users).contains("user0022|管理员"));
        // The server's manager set now holds that user.
        assertTrue(AppTestSupport.server().live.rooms.get(mRoom.getUid()).managers.contains(manager.user.getString("id")));

        // volumes: anchor bands above 5, manager and plain user bands above 10, each its own set
        ImageView managerIcon = users.getChildAt(0).findViewById(R.id.iv_volume);
        ImageView userIcon = users.getChildAt(1).findViewById(R.id.iv_volume);
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
        list.add(volume(mRoom.getUid(), 55));
        list.add(volume(manager.user.getString("id"), 95));
        // The anchor at 55 shows anchor level 4, and the manager at 95 shows manager level 5.
        act.onLinkMicUserVoiceVolume(list, 0);
        assertEquals(R.mipmap.ic_party_anchor_volume_4, icon(anchorIcon));
        assertEquals(R.mipmap.ic_party_manage_volume_5, icon(managerIcon));
        list.set(0, volume(mRoom.getUid(), 8));
        list.set(1, volume(manager.user.getString("id"), 8));
        list.add(volume(listener.user.getString("id"), 25));
        // The anchor at 8 shows level 0 of its set, the manager at 8 shows nothing, and the
        // listener at 25 shows user level 1.
        act.onLinkMicUserVoiceVolume(list, 0);
        assertEquals(R.mipmap.ic_party_anchor_volume_0, icon(anchorIcon));
        assertEquals(0, icon(managerIcon));
        assertEquals(R.mipmap.ic_party_user_volume_1, icon(userIcon));
        // two users speak at once: each keeps their icon, whichever entry comes last
        list.set(1, volume(manager.user.getString("id"), 95));
        // The manager's new level does not clear the listener's icon, which comes from a later
        // entry.
        act.onLinkMicUserVoiceVolume(list, 0);
        assertEquals(R.mipmap.ic_party_manage_volume_5, icon(managerIcon));
        assertEquals(R.mipmap.ic_party_user_volume_1, icon(userIcon));
        // An empty list clears every icon.
        act.onLinkMicUserVoiceVolume(new ArrayList<>(), 0);
        assertNull(anchorIcon.getDrawable());
        assertNull(managerIcon.getDrawable());
        assertNull(userIcon.getDrawable());

        // an unknown _method_ adds nothing; the end notice (18) leaves the anchor's room as it is
        View chat = act.findViewById(R.id.rly_chat);
        listener.send("Unknown", "action", 0, "ct", "看不见");
        listener.send("StartEndLive", "action", 18, "ct", "");
        listener.send("SendMsg", "action", 0, "ct", "还在吗");
        // The final SendMsg acts as a marker. Once it shows, the two messages before it have been
        // handled, assuming the room delivers messages in order.
        await(() -> texts(chat).contains("user0023:还在吗"));
        assertFalse(texts(chat).contains("看不见"));
        // Action 18 sent by a listener does not show the end view on the anchor's screen.
        assertNull(act.findViewById(R.id.tv_end));

        // the ban notice (19) closes the anchor's room
        listener.send("StartEndLive", "action", 19, "ct", "");
        await(() -> act.findViewById(R.id.tv_end) != null);
        // On 19 the anchor's screen closes and sends its own end notice, action 18, which the
        // listener receives; the server then drops the room.
        listener.await(o -> "StartEndLive".equals(o.getString("_method_")) && o.getIntValue("action") == 18);
        assertFalse(AppTestSupport.server().live.rooms.containsKey(mRoom.getUid()));
    }

    @Test
    public void aCardWithNoUserAndARecycledChatRowOpenNoOneElse() throws Exception {
        ChatPartyAnchorActivity act = openRoom("13830000051");
        // a system row that showed the anchor entering, bound to another notice, opens no card
        RoomPeer listener = new RoomPeer(RoomPeer.user("13830000052"));
        listener.join(mRoom);
        RecyclerView chat = act.findViewById(R.id.rly_chat);
        listener.send("SendBulletin", "action", 0, "ct", "今晚八点开唱");
        await(() -> texts(chat).contains("今晚八点开唱"));
        LiveChatAdapter adapter = (LiveChatAdapter) chat.getAdapter();
        int enter = -1;
        int notice = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String content = adapter.getItem(i).getContent();
            // enter keeps the index of the first entry line, and notice keeps the index of the
            // bulletin line.
            enter = enter < 0 && content.contains("进入聊天室") ? i : enter;
            notice = "今晚八点开唱".equals(content) ? i : notice;
        }
        // Binding one holder first to the entry row and then to the notice mimics RecyclerView
        // reusing a row.
        BaseReclyViewHolder row = adapter.createViewHolder(chat, 1);
        adapter.bindViewHolder(row, enter);
        adapter.bindViewHolder(row, notice);
        row.getView(R.id.tv_content).performClick();
        // A single looper idle gives any card the click posted time to show.
        await(() -> true);
        assertNull(dialogView(act, R.id.btn_follow));

        // a card opened with no user: follow and gift wait for a user that never loads
        act.showUserInfoDialog("");
        await(() -> dialogView(act, R.id.btn_follow) != null);
        dialogView(act, R.id.btn_follow).performClick();
        dialogView(act, R.id.btn_gift).performClick();
        assertTrue(dialogView(act, R.id.btn_follow).isShown());
    }

    @Test
    public void anchorMinimizesAndClosesFromTheFloatView() {
        // Logs in as the same user openRoom uses before MainActivity is built, so the main screen
        // belongs to the anchor. user() returns the existing record.
        RoomPeer.appLogin(RoomPeer.user("13830000031"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatPartyAnchorActivity act = openRoom("13830000031");
        ShadowSettings.setCanDrawOverlays(true);
        act.findViewById(R.id.btn_room_minimize).performClick();
        // The anchor's screen stays alive when minimized, unlike the audience's.
        assertFalse(act.isFinishing());
        View floatView = main.findViewById(R.id.float_room);
        assertTrue(floatView.isShown());
        // The anchor's live state is stored as "1" while minimized.
        assertEquals("1", com.pelbelia.common.utils.SpUtil.getInstance().getStringValue("UserLiveState"));

        // tapping brings the same room page back to the front
        floatView.performClick();
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatPartyAnchorActivity.class.getName(), reopen.getComponent().getClassName());
        // The float view brings the existing anchor screen forward rather than starting a new one.
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse(floatView.isShown());

        // minimized again, the float view's close button closes the room
        act.findViewById(R.id.btn_room_minimize).performClick();
        main.findViewById(R.id.btn_float_close).performClick();
        // Closing from the float view finishes the room screen, and the server later removes the
        // room.
        assertTrue(act.isFinishing());
        await(() -> !AppTestSupport.server().live.rooms.containsKey(mRoom.getUid()));
    }

    @Test
    public void losingTheNetworkClosesTheAnchorsRoom() {
        ChatPartyAnchorActivity act = openRoom("13830000041");
        // A connectivity broadcast with no connection, as the system sends when the network is
        // lost.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        NetworkDisconnectActivity screen = AppTestSupport.follow(NetworkDisconnectActivity.class);
        assertEquals(act.getString(R.string.network_disconnected), ((TextView) screen.findViewById(R.id.content)).getText().toString());
        assertTrue(act.isFinishing());
        // The room's uid, which is the anchor's own, leaves the server's member list.
        await(() -> !AppTestSupport.server().live.rooms.get(mRoom.getUid()).members.contains(mRoom.getUid()));
    }
}
