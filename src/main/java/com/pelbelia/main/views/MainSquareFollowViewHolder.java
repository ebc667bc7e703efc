/*
 * Shows a paged feed of dynamics in an RxRefreshView, where subclasses pick the page source, the
 * adapter's fromType and the empty text through three overridable hooks. init builds the list,
 * wires a scroll listener and the page loader, and registers with EventBus. loadData then hands
 * off to the refresh view, which pulls each page back through getDynamics. Deletion events on the
 * main thread remove matching rows, and onDestroy unregisters and releases the adapter, so init
 * must run before any of these.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.dynamic.adapter.MyDynamicAdapter_Old;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.event.DynamicDelEvent;
import com.pelbelia.dynamic.http.DynamicHttpUtil;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import io.reactivex.Observable;

/**
 * 广场-关注：我关注的人的动态，带私聊按钮；每次显示都从第 1 页重新加载
 */
public class MainSquareFollowViewHolder extends AbsMainViewHolder {

    protected RxRefreshView<MyDynamicBean> mRefreshView;
    protected MyDynamicAdapter_Old mAdapter;

    public MainSquareFollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_square_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        // The unchecked cast means the refreshView in the layout must really be an RxRefreshView
        // holding MyDynamicBean rows; the method-level SuppressWarnings exists for this line.
        mRefreshView = (RxRefreshView<MyDynamicBean>) findViewById(R.id.refreshView);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(mContext));
        mRefreshView.setNoDataTip(WordUtil.getString(getEmptyTip()));
        // The adapter starts with no data, and the cast requires the holder to be built with an
        // AppCompatActivity as its context, or it throws ClassCastException.
        mAdapter = new MyDynamicAdapter_Old(null, (AppCompatActivity) mContext, getFromType());
        mRefreshView.setAdapter(mAdapter);
        ((RecyclerView) findViewById(R.id.rv_refresh)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //正在播放语音的那一行滑出屏幕后停止播放
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Runs on every scroll and passes the first and last visible positions; the cast
                // requires the list to use a LinearLayoutManager.
                mAdapter.visibleRange(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
            }
        });
        mRefreshView.setDataListner(new RxRefreshView.DataListner<MyDynamicBean>() {
            @Override
            public Observable<List<MyDynamicBean>> loadData(int p) {
                // The page number comes from the refresh view and goes unchanged to the subclass
                // hook.
                return getDynamics(p);
            }

            // Left empty: nothing extra happens here after a page arrives or a load fails.
            @Override
            public void compelete(List<MyDynamicBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        // Without this registration onDynamicDelEvent is never called; EventBus throws if the same
        // object registers twice, so init must run once per instance.
        EventBus.getDefault().register(this);
    }

    /**
     * 列表的 mFromType：0 显示私聊按钮
     */
    protected int getFromType() {
        // Subclasses return other values to change what each row shows.
        return 0;
    }

    protected int getEmptyTip() {
        return R.string.dynamic_follow_empty;
    }

    /**
     * Each page is fetched through the follow feed's HTTP call; the recommend subclass swaps only
     * this source.
     */
    protected Observable<List<MyDynamicBean>> getDynamics(int p) {
        return DynamicHttpUtil.getAttentionDynamic(p);
    }

    @Override
    public void loadData() {
        // Called each time the page is shown, so the list is rebuilt rather than appended to.
        mRefreshView.initData();
    }

    /**
     * 动态删除后去掉它的那一行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDelEvent(DynamicDelEvent e) {
        // Walks backward so that removing row i never shifts rows not yet checked; if rows 2 and 4
        // match, 4 goes first and 2 stays at index 2.
        for (int i = mAdapter.size() - 1; i >= 0; i--) {
            if (mAdapter.getItem(i).getId().equals(e.getDynamicId())) {
                mAdapter.remove(i);
            }
        }
        // The empty view appears only when the deletion removed the last row.
        if (mAdapter.size() == 0) {
            mRefreshView.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent's cleanup so no deletion event reaches an adapter that is
        // about to be released.
        EventBus.getDefault().unregister(this);
        mAdapter.release();
    }
}
