/*
 * Drives the party-room screens under Robolectric against the test server. Rooms are first created
 * through direct service calls made as other users. The tests then click through the list, follow
 * tab, random match, search and create screens, and check both what the views show and what the
 * server holds. The static helpers find views by layout offset or by text, collect the titles a
 * list shows and read the audience room the app started. Every test needs setUp to have run
 * AppTestSupport.start, and most use openLists to log in, pass through the main screen and wait
 * for the type indicator.
 */
package com.pelbelia.main;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.activity.ChatPartyListActivity;
import com.pelbelia.main.activity.ChatPartySearchActivity;
import com.pelbelia.main.activity.CreateChatPartyActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.dialog.SelectHotTopicDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 5: the party lists, random match, search and entering a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PartyListTest {

    @Before
    public void setUp() {
        // Each test logs in and calls services, which needs AppTestSupport.start to have run
        // first.
        AppTestSupport.start();
    }

    /** Calls a service as another user, as that user's own app would. */
    static JSONObject call(JSONObject user, String service, Object... kv) throws Exception {
        // The request carries the other user's id and token, taken from the JSON that loginAs
        // returned, so the server treats it as that user rather than the one logged into the app.
        HttpClient.HttpRequest req = HttpClient.getInstance().get(service, "peer")
                .params("uid", user.getString("id")).params("token", user.getString("token"));
        // kv holds alternating names and values: ("typeid", "2", "title", "x") adds typeid=2, then
        // title=x. An odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException, and a name
        // that is not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            req.params((String) kv[i], kv[i + 1]);
        }
        // The reply comes back as JSON; the tests read its code and info fields.
        return req.request();
    }

    /** The page at position of a laid-out pager. */
    static View page(ViewPager pager, int position) {
        // A child is matched by its left edge, not by its index, because ViewPager's child order
        // need not follow page order. The page at position 2 is the child whose left equals twice
        // the pager width.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Null when no child sits at that offset, for example before layout or when the pager does
        // not keep that page.
        return null;
    }

    /** The room titles a page's list shows. */
    static List<String> titles(View page) {
        // The condition is always true, so this call does not wait for any row; the list is read
        // right after it.
        AppTestSupport.waitFor(() -> true);
        List<String> titles = new ArrayList<>();
        RecyclerView rv = page.findViewById(R.id.rv_refresh);
        // Only rows attached to the RecyclerView are read, so rows scrolled off or not yet bound
        // are missed. A child without tv_title is skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Searches depth-first for the first TextView whose whole text equals text, and returns null
     * if there is none. Button extends TextView, so labelled buttons and tab titles match too; a
     * partial match never does.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are tried in index order and the first hit wins, so the same text
                // inside an earlier child hides a later one.
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The room the app opened as audience. */
    static ChatPartyBean openedRoom() {
        // A one-element array lets the lambda store the intent it polled, because a lambda can
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns. The loop therefore takes the
        // first start still queued, and an earlier start nobody consumed would be taken in place
        // of the room.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ChatPartyAudienceActivity.class.getName(), started[0].getComponent().getClassName());
        // The room arrives as a Parcelable extra named liveRoomBean; this is null if the extra is
        // absent.
        return started[0].getParcelableExtra("liveRoomBean");
    }

    /**
     * Starts the main screen for that mobile and taps the party button. It returns the list screen
     * once the indicator shows its first tab label; a test that needs a particular type page still
     * waits for that page itself.
     */
    static ChatPartyListActivity openLists(String mobile) {
        MainActivity main = HomeTest.startMain(mobile);
        main.findViewById(R.id.btn_party).performClick();
        ChatPartyListActivity lists = follow(ChatPartyListActivity.class);
        waitFor(() -> find(lists.findViewById(R.id.indicator), "热门") != null);
        return lists;
    }

    @Test
    public void roomShowsUnderItsTypeAndFollowAndOpens() throws Exception {
        JSONObject owner = loginAs("13840000011");
        // The room is created as a different user before the viewer opens the lists, so it is
        // there on the first load. A typeid 2 room must show on page 0 and on page 2, but not on
        // page 1.
        call(owner, "Live.startChatParty", "typeid", "2", "bgid", "1", "title", "情感夜谈");
        ChatPartyListActivity lists = openLists("13840000010");
        ViewPager types = lists.findViewById(R.id.viewPager);
        waitFor(() -> page(types, 0) != null && titles(page(types, 0)).contains("情感夜谈"));
        // All five type labels must be present in the indicator; only their presence is checked,
        // not their order.
        for (String name : new String[]{"热门", "交友", "情感", "唱歌", "游戏"}) {
            assertTrue(find(lists.findViewById(R.id.indicator), name) != null);
        }
        // Tapping a label turns the pager to that page. Page 1 has no room of its type, so its
        // empty view is expected.
        find(lists.findViewById(R.id.indicator), "交友").performClick();
        waitFor(() -> page(types, 1).findViewById(R.id.fl_refresh_empty).isShown());
        find(lists.findViewById(R.id.indicator), "情感").performClick();
        waitFor(() -> titles(page(types, 2)).contains("情感夜谈"));

        // This second pager, separate from the type pager, holds the all and follow tabs; page 1
        // is the follow list.
        ViewPager tabs = lists.findViewById(R.id.vp_party_list);
        lists.findViewById(R.id.btn_tab_follow).performClick();
        waitFor(() -> page(tabs, 1).findViewById(R.id.fl_refresh_empty).isShown());
        // The viewer follows the owner through the service rather than the UI, and the test
        // requires code 0 in the reply.
        assertEquals(0, call(loginAs("13840000010"), "User.setAttent", "touid", owner.getString("id")).getIntValue("code"));
        // Going to the all tab and back is how the test gets the follow list to show the new
        // follow.
        lists.findViewById(R.id.btn_tab_all).performClick();
        lists.findViewById(R.id.btn_tab_follow).performClick();
        // Equality rather than contains: the followed owner's single room must be the only row.
        waitFor(() -> titles(page(tabs, 1)).equals(List.of("情感夜谈")));
        RecyclerView followed = page(tabs, 1).findViewById(R.id.rv_refresh);
        // Tapping the row must open the audience screen for that room, with the owner as uid and
        // the type name that matches typeid 2.
        followed.getChildAt(0).performClick();
        ChatPartyBean room = openedRoom();
        assertEquals(owner.getString("id"), room.getUid());
        assertEquals("情感", room.getTypename());
    }

    @Test
    public void randomMatchEntersALiveRoom() throws Exception {
        // A live room is created first so the match has one to pick.
        call(loginAs("13840000012"), "Live.startChatParty", "typeid", "3", "bgid", "2", "title", "随便唱唱");
        ChatPartyListActivity lists = openLists("13840000010");
        lists.findViewById(R.id.btn_match).performClick();
        ChatPartyBean room = openedRoom();
        // The opened room's stream must equal the stream the server holds for that owner's room,
        // so the match entered a room that is live.
        assertEquals(room.getStream(), server().live.rooms.get(room.getUid()).stream());
    }

    @Test
    public void aRoomClosedMeanwhileShowsTheServersMessage() throws Exception {
        JSONObject owner = loginAs("13840000013");
        // The reply's info array carries the new room first; its stream is what stopParty needs
        // later.
        String stream = call(owner, "Live.startChatParty", "typeid", "4", "bgid", "1", "title", "马上就散").getJSONArray("info").getJSONObject(0).getString("stream");
        ChatPartyListActivity lists = openLists("13840000010");
        // typeid 4 rooms show on page 4, the last of the five type pages.
        find(lists.findViewById(R.id.indicator), "游戏").performClick();
        ViewPager types = lists.findViewById(R.id.viewPager);
        waitFor(() -> titles(page(types, 4)).contains("马上就散"));
        // The room closes after the list has loaded it, so its row stays on screen but points at a
        // closed room.
        call(owner, "Live.stopParty", "stream", stream);
        RecyclerView rv = page(types, 4).findViewById(R.id.rv_refresh);
        // The row is found by its title because its position is not known.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && "马上就散".equals(title.getText().toString())) {
                rv.getChildAt(i).performClick();
            }
        }
        waitFor(() -> "房间已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no start was queued, so the audience screen was not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchFindsARoomByTitleAndAnEmptyKeyIsRefused() throws Exception {
        JSONObject owner = loginAs("13840000014");
        call(owner, "Live.startChatParty", "typeid", "1", "bgid", "3", "title", "找得到的房间");
        ChatPartyListActivity lists = openLists("13840000010");
        lists.findViewById(R.id.btn_search).performClick();
        ChatPartySearchActivity search = follow(ChatPartySearchActivity.class);
        EditText edit = search.findViewById(R.id.edit);
        // Whitespace alone counts as empty. The toast is checked without waiting, so the refusal
        // must happen before any server reply.
        edit.setText("  ");
        // onEditorAction with IME_ACTION_SEARCH acts as a press of the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The start of the title is enough to find the room.
        edit.setText("找得到");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = search.findViewById(R.id.refreshView);
        // The search results sit inside refreshView, so titles can read them as it reads a list
        // page.
        waitFor(() -> titles(list).equals(List.of("找得到的房间")));
        // tapping the result opens that room
        RecyclerView rows = list.findViewById(R.id.rv_refresh);
        View row = find(rows, "找得到的房间");
        // find returns the title TextView; climbing parents up to the RecyclerView's direct child
        // gives the row that takes the click.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(owner.getString("id"), openedRoom().getUid());
        // This key, the owner's id with a trailing character, matches no room, so the empty view
        // must show.
        edit.setText(owner.getString("id") + "x");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.fl_refresh_empty).isShown());
    }

    @Test
    public void teenagerModeBlocksCreatingARoom() {
        ChatPartyListActivity lists = openLists("13840000010");
        // The mode is set after the list has opened, so the check has to happen when the button is
        // tapped, not when the screen is built.
        CommonAppConfig.getInstance().setTeenagerType(true);
        lists.findViewById(R.id.btn_create_party).performClick();
        assertEquals("青少年模式下不能使用该功能", ShadowToast.getTextOfLatestToast());
        // No activity may start, not even the permission request.
        assertFalse(shadowOf(lists).getNextStartedActivity() != null);
    }

    @Test
    public void createRoomWithTypeBackgroundTitleAndCover() throws Exception {
        JSONObject me = loginAs("13840000015");
        ChatPartyListActivity lists = openLists("13840000015");
        // The app's user bean is replaced with the fresh login reply, so the app acts as this user
        // when it creates the room.
        CommonAppConfig.getInstance().setUserBean(JSON.parseObject(me.toJSONString(), UserBean.class));
        lists.findViewById(R.id.btn_create_party).performClick();
        // The first tap only asks for RECORD_AUDIO. Robolectric records the request and queues the
        // system permission activity.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(lists).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(lists).getNextStartedActivity().getAction());
        // the user allows it: the create screen opens without a second tap
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant is made in the shadow and the result is delivered by hand, because Robolectric
        // does not call onRequestPermissionsResult itself.
        lists.onRequestPermissionsResult(shadowOf(lists).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        CreateChatPartyActivity create = follow(CreateChatPartyActivity.class);
        RecyclerView types = create.findViewById(R.id.rlv_types);
        EditText title = create.findViewById(R.id.edt_type);
        // the first type has hot topics: it starts selected with its own title
        waitFor(() -> types.getChildCount() == 4 && types.getChildAt(0).isSelected());
        assertEquals("交个朋友吧", title.getText().toString());
        create.findViewById(R.id.btn_select_topic).performClick();
        SelectHotTopicDialogFragment[] topics = new SelectHotTopicDialogFragment[1];
        // The wait covers both the fragment appearing under its tag and its list showing three
        // topics.
        waitFor(() -> (topics[0] = (SelectHotTopicDialogFragment) create.getSupportFragmentManager().findFragmentByTag("SelectHotTopicDialogFragment")) != null
                && ((RecyclerView) topics[0].getDialog().findViewById(R.id.recyclerView)).getChildCount() == 3);
        ((RecyclerView) topics[0].getDialog().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // Picking the second topic replaces the title with that topic.
        assertEquals("说说你的家乡", title.getText().toString());
        // a type without topics takes a typed title
        types.getChildAt(2).performClick();
        assertEquals("", title.getText().toString());
        RecyclerView bgs = create.findViewById(R.id.rlv_bg);
        // The second background is chosen; the server must record it as bg 2.
        bgs.getChildAt(1).performClick();

        create.findViewById(R.id.btn_confirm).performClick();
        // Confirming without a cover is refused first, before the title is checked.
        assertEquals("请选择直播间封面", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.img_cover_party).performClick();
        // Item 0 of the cover dialog is the album choice, which starts ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Four bytes are written so the picked file exists when the app reads and uploads it.
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        // The result is fed back by hand with a file Uri.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The delete mark showing means the cover was accepted.
        assertEquals(View.VISIBLE, create.findViewById(R.id.img_deltag_part).getVisibility());
        // with no title the cover is uploaded, then the title is asked for and no dialog stays
        create.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "请输入房间标题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        title.setText("周末唱歌局");
        create.findViewById(R.id.btn_confirm).performClick();

        Intent[] started = new Intent[1];
        // the album's pick came first
        waitFor(() -> (started[0] = shadowOf(create).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(ChatPartyAnchorActivity.class.getName(), started[0].getComponent().getClassName());
        ChatPartyBean bean = started[0].getParcelableExtra("liveRoomBean");
        assertEquals("周末唱歌局", bean.getTitle());
        // The server's record must hold the choices made: the third type gives typeid 3 and the
        // second background gives bg 2.
        JSONObject room = server().live.rooms.get(me.getString("id")).info;
        assertEquals("周末唱歌局", room.getString("title"));
        assertEquals("3", room.getString("typeid"));
        assertEquals("2", room.getString("bg"));
        // The cover URL must be served with HTTP 200, so the upload really stored the file.
        HttpURLConnection cover = (HttpURLConnection) new URL(room.getString("cover")).openConnection();
        assertEquals(200, cover.getResponseCode());
        // Starting the anchor screen must also finish the create screen.
        assertTrue(create.isFinishing());

        // the next time the room's cover is offered, and a newly picked picture replaces it
        CreateChatPartyActivity next = Robolectric.buildActivity(CreateChatPartyActivity.class).setup().get();
        // The delete mark turns visible without any pick, which shows that the previous room's
        // cover was loaded.
        waitFor(() -> next.findViewById(R.id.img_deltag_part).getVisibility() == View.VISIBLE);
        next.findViewById(R.id.img_cover_party).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(next).receiveResult(shadowOf(next).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The test expects this confirm to succeed without the title being typed again.
        next.findViewById(R.id.btn_confirm).performClick();
        waitFor(next::isFinishing);
        String newCover = server().live.rooms.get(me.getString("id")).info.getString("cover");
        // The stored cover must be a new upload path, not the old URL kept.
        assertTrue(newCover.contains("/upload/user/") && !newCover.equals(room.getString("cover")));
    }
}
