/*
 * The test binds ChatPartyBean rooms through MainHomePartyAdapterV1 in a two-column
 * GridLayoutManager and reads the views it creates. Adapter position 0 is the adapter's own head
 * view, and rooms start at position 1. After every setList the main looper is idled so the
 * RecyclerView lays out its children before they are read. Binding the list a second time checks
 * that a reused row drops the avatars of the room it showed before.
 */
package com.pelbelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.main.adapter.MainHomePartyAdapterV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 16: rooms bound through MainHomePartyAdapterV1 below its header.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHomePartyAdapterV1Test {

    private static ChatPartyBean room(String title, String nums, String... avatars) {
        // A room needs only a title, an online number and avatar URLs; a null varargs cast gives a
        // null array, not an empty one.
        ChatPartyBean bean = new ChatPartyBean();
        bean.setTitle(title);
        bean.setNums(nums);
        bean.setUavatar_arr(avatars);
        return bean;
    }

    @Test
    public void roomsShowBelowTheHeaderAndReportClicks() {
        AppTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainHomePartyAdapterV1 adapter = new MainHomePartyAdapterV1(activity);
        ChatPartyBean[] clicked = new ChatPartyBean[1];
        // The listener writes the bean into a one-element array, so the test can compare it by
        // identity later.
        adapter.setOnItemClickListener((bean, position) -> clicked[0] = bean);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        rv.setAdapter(adapter);
        // The RecyclerView is made the activity's content so that it is attached to a window and
        // lays out its children.
        activity.setContentView(rv);
        ChatPartyBean second = room("周末K歌", "5", "a", "b", "c", "d", "e");
        adapter.setList(Arrays.asList(room("深夜电台", "3", "a", "b"), second));
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(adapter.getHeadView(), rv.getChildAt(0));
        View first = rv.getChildAt(1);
        assertEquals("深夜电台", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3人在线", ((TextView) first.findViewById(R.id.tv_online)).getText().toString());
        // The first room has two avatars, so slot 2 shows and slot 3 is INVISIBLE, not GONE. The
        // five-avatar room, at child 2, shows slot 4.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_avatar_2).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_avatar_3).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.iv_avatar_4).getVisibility());
        // Child 2 is the second room because the head view takes child 0.
        rv.getChildAt(2).performClick();
        assertSame(second, clicked[0]);
        // a row bound again to a room with no avatars shows none of the last room's
        adapter.setList(Arrays.asList(room("空房间", "0", (String[]) null), second));
        // Row 1 now shows a room whose avatar array is null, so even slot 1 must turn INVISIBLE
        // instead of keeping the earlier room's image.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("空房间", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, rv.getChildAt(1).findViewById(R.id.iv_avatar_1).getVisibility());
    }
}
