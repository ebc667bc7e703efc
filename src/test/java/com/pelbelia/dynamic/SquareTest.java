/*
 * Robolectric tests of the square tab in MainActivity against the test server: the recommend
 * feed's rows, voice playback, the more dialog's report and delete, likes, and the follow feed
 * with its chat button. Each test logs in its own phone number, opens the square tab, and then
 * finds pages, lists and rows by view lookups and text, polling with waitFor while answers come
 * back. The server's data fixes every expected text and count, and its state is changed directly
 * to add a follow. The 2400dp-tall screen keeps every row attached so the children can be read.
 */
package com.pelbelia.dynamic;

import static com.lingtingzhe.phonelive.AppTestSupport.follow;
import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.server;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.lingtingzhe.phonelive.activity.LauncherActivity;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.dynamic.adapter.MyDynamicAdapter_Old;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;
import com.pelbelia.dynamic.ui.activity.DynamicSearchActivity;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Job 15: the square tab's follow and recommend feeds against stubs/server, then the adapter's
 * branches. A tall screen keeps every row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SquareTest {

    @Before
    public void setUp() {
        AppTestSupport.start();
    }

    /**
     * Going through the launcher with a saved login lands on MainActivity, where the square button
     * opens the tab.
     */
    private MainActivity openSquare(String mobile) {
        loginAs(mobile);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.btn_square).performClick();
        return main;
    }

    /** Page 0 (follow) or 1 (recommend): the pager lays the follow page out left of the other. */
    private View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Waits until the pager has been measured and holds both pages; child order alone does not
        // say which page is which.
        waitFor(() -> pager.getWidth() > 0 && pager.getChildCount() == 2);
        boolean firstIsLeft = pager.getChildAt(0).getLeft() < pager.getChildAt(1).getLeft();
        // When child 0 is on the left, index 0 gives child 0; when child 0 is on the right, index
        // 0 gives child 1.
        return pager.getChildAt(firstIsLeft == (index == 0) ? 0 : 1);
    }

    private RecyclerView list(MainActivity main, int index) {
        return page(main, index).findViewById(R.id.rv_refresh);
    }

    private void select(MainActivity main, String title) {
        // Tab titles are found by their text inside the indicator.
        withText(main.findViewById(R.id.indicator), title).performClick();
    }

    /** Shows the follow page and then the recommend page again, which loads it anew from the server. */
    private void reloadRecommend(MainActivity main) {
        RecyclerView list = list(main, 1);
        MyDynamicAdapter_Old adapter = (MyDynamicAdapter_Old) list.getAdapter();
        // Holding the current first item lets the wait below tell that a new load has replaced the
        // rows.
        Object first = adapter.getItem(0);
        select(main, "关注");
        select(main, "推荐");
        // Compares by identity, since a reload brings new bean objects even when the content
        // matches, and waits for layout so rows can be read.
        waitFor(() -> adapter.getItem(0) != first && !list.isLayoutRequested());
    }

    private static View withText(View root, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly, or null
        // if none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String content) {
        View[] row = new View[1];
        // Polls until a row with the text has been laid out.
        waitFor(() -> (row[0] = rowOrNull(list, content)) != null);
        return row[0];
    }

    private static View rowOrNull(RecyclerView list, String content) {
        // Only the rows currently attached to the list are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), content) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int pictures(View row) {
        // The number of pictures is the item count of the row's inner picture list.
        return ((RecyclerView) row.findViewById(R.id.reclyView)).getAdapter().getItemCount();
    }

    private static int heartColor(View row) {
        // Idling for a second lets any pending work on the heart finish before its colour is read
        // from the GradientDrawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((GradientDrawable) ((ImageView) row.findViewById(R.id.img_zan)).getDrawable()).getColor().getDefaultColor();
    }

    private static void clickInMoreDialog(MainActivity main, String text) {
        DialogFragment[] more = new DialogFragment[1];
        // Waits until the dialog fragment has been added under its tag and its dialog is on screen
        // before looking for the option.
        waitFor(() -> (more[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DynamicMoreDialogFragment")) != null && more[0].getDialog().isShowing());
        withText(more[0].getDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void recommendListsDynamicsThenMoreDeletesOwnAndReportsOthers() {
        MainActivity main = openSquare("13870000001");
        // The search button shows on the recommend page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());
        RecyclerView list = list(main, 1);
        // Waits for the last expected row so every row is present before they are all read.
        row(list, "周末去海边，风很大");
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            rows.add(text(r, R.id.tv_name) + "|" + text(r, R.id.tv_title) + "|" + pictures(r) + "|" + text(r, R.id.tv_zan));
        }
        // Each entry is name, title, picture count and like count, in list order.
        assertEquals("[七号|我的第一条动态|0|0, 阿木|今天的晚霞|1|1, 阿木|唱了一小段，听听看|1|0, 小鹿|周末去海边，风很大|3|1]", rows.toString());
        View seaside = row(list, "周末去海边，风很大");
        assertEquals("厦门", text(seaside, R.id.dt_location));
        assertEquals("#周末去哪儿#", text(seaside, R.id.tv_topic));
        ImageView picture = ((RecyclerView) seaside.findViewById(R.id.reclyView)).getChildAt(2).findViewById(R.id.img);
        // The third picture of the seaside row must load an image.
        waitFor(() -> picture.getDrawable() != null);
        View voice = row(list, "唱了一小段，听听看").findViewById(R.id.voice);
        assertEquals("语音 1″", ((TextView) voice).getText().toString());
        String url = server().url() + "/upload/dynamic/v2.wav";
        // Tells the shadow player the voice file lasts 1000 ms and is ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener catches the shadow of the player that the voice click makes.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        voice.performClick();
        waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        voice.performClick();
        // A second click on the playing voice releases the player.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

        row(list, "今天的晚霞").findViewById(R.id.btn_more).performClick();
        clickInMoreDialog(main, "举报");
        // The report screen names the dynamic being reported by its id.
        assertEquals("举报的动态：3", ((TextView) follow(DynamicReportActivity.class).findViewById(R.id.content)).getText().toString());

        row(list, "我的第一条动态").findViewById(R.id.btn_more).performClick();
        clickInMoreDialog(main, "删除");
        // The row disappears without a reload; the reload that follows shows the server deleted it
        // as well.
        waitFor(() -> rowOrNull(list, "我的第一条动态") == null);
        reloadRecommend(main);
        assertNull(rowOrNull(list, "我的第一条动态"));
        // search shows again on the recommend page after the follow page has been open
        assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());

        main.findViewById(R.id.search).performClick();
        // The search button opens the dynamic search screen.
        follow(DynamicSearchActivity.class);
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void aVoiceScrolledOffScreenStops() {
        MainActivity main = openSquare("13870000006");
        RecyclerView list = list(main, 1);
        row(list, "今天的晚霞");
        // a short screen: the voice row is scrolled into view and played, then scrolled away
        list.scrollToPosition(1);
        // The short screen from h360dp means the voice row has to be scrolled into view first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View voice = row(list, "唱了一小段，听听看").findViewById(R.id.voice);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server().url() + "/upload/dynamic/v2.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        voice.performClick();
        waitFor(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        // Scrolling far back up moves the playing row off screen, and the scroll listener's
        // visible range stops playback.
        list.scrollBy(0, -5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void likeTurnsHeartOnAndCountUpThenBack() {
        MainActivity main = openSquare("13870000002");
        RecyclerView list = list(main, 1);
        View seaside = row(list, "周末去海边，风很大");
        // An unliked heart is grey.
        assertEquals(0xFFCCCCCC, heartColor(seaside));
        seaside.findViewById(R.id.vp_zan).performClick();
        // Liking raises the count from 1 to 2 once the server answers.
        waitFor(() -> text(seaside, R.id.tv_zan).equals("2"));
        // A liked heart turns red.
        assertEquals(0xFFE8174A, heartColor(seaside));
        reloadRecommend(main);
        // After a reload the count still reads 2, so the server kept the like.
        assertEquals("2", text(row(list, "周末去海边，风很大"), R.id.tv_zan));

        // again: the server answers 0 and the count goes back down
        View again = row(list, "周末去海边，风很大");
        again.findViewById(R.id.vp_zan).performClick();
        waitFor(() -> text(again, R.id.tv_zan).equals("1"));
        assertEquals(0xFFCCCCCC, heartColor(again));
        reloadRecommend(main);
        // The second like was undone on the server as well.
        assertEquals("1", text(row(list, "周末去海边，风很大"), R.id.tv_zan));
    }

    @Test
    public void followShowsEmptyThenOnlyFollowedUsersWithChat() {
        MainActivity main = openSquare("13870000003");
        String uid = CommonAppConfig.getInstance().getUid();
        select(main, "关注");
        // The search button is hidden on the follow page.
        assertEquals(View.GONE, main.findViewById(R.id.search).getVisibility());
        View empty = page(main, 0).findViewById(R.id.fl_refresh_empty);
        // A fresh user follows nobody, so the follow page shows its empty view.
        waitFor(() -> empty.isShown());
        assertEquals("关注的人还没有发布动态", text(empty, R.id.tv_refresh_empty));

        // The follow is added straight into the server's state; leaving the tab and coming back
        // makes the follow page load again.
        server().state.follows(uid).add("10001");
        select(main, "推荐");
        select(main, "关注");
        RecyclerView list = list(main, 0);
        View seaside = row(list, "周末去海边，风很大");
        // Only the followed user's dynamic is listed.
        assertEquals(1, list.getChildCount());
        assertEquals(View.VISIBLE, seaside.findViewById(R.id.btn_chat).getVisibility());
        // Follow rows show the chat button and keep the more button invisible.
        assertEquals(View.INVISIBLE, seaside.findViewById(R.id.btn_more).getVisibility());
        seaside.findViewById(R.id.btn_chat).performClick();
        ChatRoomActivity chat = follow(ChatRoomActivity.class);
        assertEquals("小鹿", ((TextView) chat.findViewById(R.id.titleView)).getText().toString());
        // The chat screen is told this user is followed.
        assertTrue(chat.getIntent().getBooleanExtra("isFollow", false));

        // Tapping an avatar on the recommend page also opens a chat, with that row's user.
        row(list(main, 1), "今天的晚霞").findViewById(R.id.img_avator).performClick();
        assertEquals("阿木", ((TextView) follow(ChatRoomActivity.class).findViewById(R.id.titleView)).getText().toString());
    }

}
