/*
 * Robolectric test of CommonRefreshView paging through a DataHelper whose loadData answers at once
 * from a map of pages. The view goes into a plain activity and is driven by initData and by swipes
 * sent to its refresh layout: a pull down reloads page 1 and a pull up asks for the next page.
 * Every request is recorded, so the test can check which pages were asked for, and the rows are
 * read back from the laid-out RecyclerView children.
 */
package com.pelbelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The shared paging lists: page 1 on start and on pull-down, the next page on pull-up, the empty
 * view, and failures that keep the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshViewTest {

    /**
     * A fresh plain activity for each test, used only as the host for the view under test.
     */
    private Activity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        mActivity.setContentView(view);
        // Idling lets the first layout and any posted work finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the rows the list has laid out. */
    private static List<String> rows(View refreshView) {
        // Idles first so that pending adapter changes are laid out; only attached children are
        // read, so these are the rows currently on screen.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = refreshView.findViewById(R.id.rv_refresh);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row is simple_list_item_1, whose text view has the id text1.
            rows.add(((TextView) rv.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    private static boolean emptyShown(View refreshView) {
        return refreshView.findViewById(R.id.fl_refresh_empty).getVisibility() == View.VISIBLE;
    }

    /** Drags a finger on the refresh layout from one height to another and lifts it. */
    private static void drag(View refreshView, float fromY, float toY) {
        // Touches go to the srl_refresh layout, which decides between pull down and pull up,
        // rather than to the RecyclerView.
        View layout = refreshView.findViewById(R.id.srl_refresh);
        long t = SystemClock.uptimeMillis();
        // Four points: down at the start, a move halfway, a move to the end, then up there; 50 to
        // 400 gives 50, 225, 400, 400, a 350-pixel drag downward.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Each event comes 20 ms after the last, at x 100, with no meta state.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void commonRefreshViewPagesThroughItsDataHelper() {
        // Each page is answered through the callback as the server would: rows, or null for an error.
        final Map<Integer, String[]> pages = new HashMap<>();
        final List<Integer> asked = new ArrayList<>();
        // The adapter turns each string into a single-line text row; mInflater and mList come from
        // RefreshAdapter.
        final RefreshAdapter<String> adapter = new RefreshAdapter<String>(mActivity) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mList.get(position));
            }
        };
        // Built in code with no attributes, so its layout manager has to be set by hand.
        CommonRefreshView view = new CommonRefreshView(mActivity, null);
        view.setLayoutManager(new LinearLayoutManager(mActivity));
        view.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            @Override
            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Every request is recorded, failed ones included.
                asked.add(p);
                // A page missing from the map fails through onError; onFinish follows in both
                // cases, as after a real reply.
                if (pages.get(p) == null) {
                    callback.onError();
                } else {
                    // Success code 0 with an empty message, and the page's array as the info that
                    // processData receives.
                    callback.onSuccess(0, "", pages.get(p));
                }
                callback.onFinish();
            }

            @Override
            public List<String> processData(String[] info) {
                // Copied into a mutable list so the view can add to it.
                return new ArrayList<>(Arrays.asList(info));
            }

            // The success and failure hooks are left empty; only the view's own handling of rows
            // and pages is checked.
            @Override
            public void onRefreshSuccess(List<String> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        show(view);

        // An empty page 1 must show the empty view and lay out no rows.
        pages.put(1, new String[0]);
        view.initData();
        assertTrue(emptyShown(view));
        assertEquals(0, rows(view).size());

        // The downward drag reloads page 1, now with two rows, and hides the empty view.
        pages.put(1, new String[]{"a", "b"});
        drag(view, 50, 400);
        assertEquals(Arrays.asList("a", "b"), rows(view));
        assertFalse(emptyShown(view));

        pages.put(2, new String[]{"c"});
        // The upward drag asks for page 2 and appends its row below the first two.
        drag(view, 400, 50);
        assertEquals(Arrays.asList("a", "b", "c"), rows(view));

        // Page 3 fails: the rows stay, and the next pull asks page 3 again.
        drag(view, 400, 50);
        drag(view, 400, 50);
        assertEquals(Arrays.asList("a", "b", "c"), rows(view));
        // 1 from initData, 1 from the pull down, 2 from the first pull up, then 3 twice: a failed
        // page is not counted as loaded, so the next pull asks for it again.
        assertEquals(Arrays.asList(1, 1, 2, 3, 3), asked);
    }
}
