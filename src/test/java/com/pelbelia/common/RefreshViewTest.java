package com.pelbelia.common;

import static com.lingtingzhe.phonelive.AppTestSupport.loginAs;
import static com.lingtingzhe.phonelive.AppTestSupport.waitFor;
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

import com.alibaba.fastjson.JSONObject;
import com.lingtingzhe.phonelive.AppTestSupport;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The shared paging lists: page 1 on start and on pull-down, the next page on pull-up, the empty
 * view, and failures that keep the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshViewTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        mActivity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the rows the list has laid out. */
    private static List<String> rows(View refreshView) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = refreshView.findViewById(R.id.rv_refresh);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    private static boolean emptyShown(View refreshView) {
        return refreshView.findViewById(R.id.fl_refresh_empty).getVisibility() == View.VISIBLE;
    }

    /** Drags a finger on the refresh layout from one height to another and lifts it. */
    private static void drag(View refreshView, float fromY, float toY) {
        View layout = refreshView.findViewById(R.id.srl_refresh);
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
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
        CommonRefreshView view = new CommonRefreshView(mActivity, null);
        view.setLayoutManager(new LinearLayoutManager(mActivity));
        view.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            @Override
            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                asked.add(p);
                if (pages.get(p) == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(0, "", pages.get(p));
                }
                callback.onFinish();
            }

            @Override
            public List<String> processData(String[] info) {
                return new ArrayList<>(Arrays.asList(info));
            }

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

        pages.put(1, new String[0]);
        view.initData();
        assertTrue(emptyShown(view));
        assertEquals(0, rows(view).size());

        pages.put(1, new String[]{"a", "b"});
        drag(view, 50, 400);
        assertEquals(Arrays.asList("a", "b"), rows(view));
        assertFalse(emptyShown(view));

        pages.put(2, new String[]{"c"});
        drag(view, 400, 50);
        assertEquals(Arrays.asList("a", "b", "c"), rows(view));

        // Page 3 fails: the rows stay, and the next pull asks page 3 again.
        drag(view, 400, 50);
        drag(view, 400, 50);
        assertEquals(Arrays.asList("a", "b", "c"), rows(view));
        assertEquals(Arrays.asList(1, 1, 2, 3, 3), asked);
    }

    @Test
    public void rxRefreshViewLoadsPagesFromTheServer() {
        // Page 1 asks about a registered phone (one row), page 2 about an unknown one (an error).
        loginAs("13877700001");
        final BaseRecyclerAdapter<JSONObject, BaseReclyViewHolder> adapter = new BaseRecyclerAdapter<JSONObject, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void convert(BaseReclyViewHolder helper, JSONObject item) {
                helper.setText(android.R.id.text1, "finished " + item.getString("isFinishInfo"));
            }
        };
        RxRefreshView<JSONObject> view = new RxRefreshView<>(mActivity, null);
        view.setAdapter(adapter);
        view.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(mActivity, 5));
        view.setDataListner(new RxRefreshView.DataListner<JSONObject>() {
            @Override
            public Observable<List<JSONObject>> loadData(int p) {
                return HttpClient.getInstance().get("Login.isFinishInfo", "test")
                        .params("mobile", p == 1 ? "13877700001" : "13877700009").asList(JSONObject.class);
            }

            @Override
            public void compelete(List<JSONObject> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        show(view);
        view.showEmpty();
        view.initData();
        waitFor(() -> rows(view).size() == 1);
        assertEquals("finished 1", rows(view).get(0));
        assertFalse(emptyShown(view));

        drag(view, 400, 50);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("finished 1"), rows(view));
    }
}
