/*
 * Paged list of a user's fans, keyed by the "toUid" extra. main sets up a CommonRefreshView whose
 * helper fetches each page through loadList, parses the reply into FansUserBean rows and shows
 * them in FansAdapter. Tapping a row routes to that user's home. Follow changes made anywhere
 * arrive over EventBus and update the matching row. The title, the empty text and the request are
 * overridable hooks, and the package-level forward lets a subclass launch itself with the same
 * extra.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.FansUserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FansAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * 粉丝列表：按钮回关或取消关注，点一行去 TA 的主页
 */
public class FansActivity extends AbsActivity {

    protected String mToUid;
    private FansAdapter mAdapter;

    public static void forward(Context context, String toUid) {
        forward(context, toUid, FansActivity.class);
    }

    /**
     * Shared launcher: callers pass the class to start, and every such screen reads the same
     * "toUid" extra in main.
     */
    static void forward(Context context, String toUid, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void main() {
        // Read before the first load, because loadList uses it for every page.
        mToUid = getIntent().getStringExtra("toUid");
        setTitle(WordUtil.getString(getTitleRes()));
        CommonRefreshView refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setEmptyLayoutTips(WordUtil.getString(getEmptyRes()));
        mAdapter = new FansAdapter(mContext);
        mAdapter.setOnItemClickListener(new OnItemClickListener<FansUserBean>() {
            @Override
            public void onItemClick(FansUserBean bean, int position) {
                RouteUtil.forwardUserHome(bean.getId());
            }
        });
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FansUserBean>() {
            @Override
            public RefreshAdapter<FansUserBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Delegates so that a subclass can swap the endpoint and keep the paging and
                // parsing.
                loadList(p, callback);
            }

            @Override
            public List<FansUserBean> processData(String[] info) {
                // Joins the reply elements into one JSON array string, so two objects become
                // "[{...}, {...}]", and parses them as rows.
                return JSON.parseArray(Arrays.toString(info), FansUserBean.class);
            }

            // No extra work is done on refresh or load-more results, whether they succeed or fail.
            @Override
            public void onRefreshSuccess(List<FansUserBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<FansUserBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Registered before the first load so that follow events during loading still reach the
        // adapter; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        refreshView.initData();
    }

    protected int getTitleRes() {
        return R.string.fans;
    }

    protected int getEmptyRes() {
        return R.string.fans_empty;
    }

    protected void loadList(int p, HttpCallback callback) {
        MainHttpUtil.getFansList(mToUid, p, callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Updates the row for that user id to followed or not followed, on the main thread so the
        // adapter can be touched.
        mAdapter.setFollow(e.getToUid(), e.getIsAttention());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending requests under both the fans and the follows tags before the
        // activity goes away.
        MainHttpUtil.cancel("getFansList");
        MainHttpUtil.cancel("getFollowsList");
        super.onDestroy();
    }
}
