/*
 * Base for paged list views. The constructor inflates the shared layout and wires the refresh and
 * load-more gestures to the abstract loadPage. Subclasses report results back through mPage,
 * setEmptyVisible and finish. Only subclasses advance mPage, so load-more keeps asking for the
 * same page until a subclass records a successful one.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 分页列表的公共部分：SmartRefreshLayout 包着 RecyclerView，上面盖一个空布局。
 * 下拉刷新加载第 1 页，上拉加载 mPage + 1 页；子类在 loadPage 里取数据，结果回来后调 finish
 */
public abstract class AbsRefreshView extends FrameLayout {

    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    protected View mEmptyLayout;
    protected int mPage;//已显示到的页

    public AbsRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below find them.
        inflate(context, R.layout.view_refresh, this);
        mSmartRefreshLayout = findViewById(R.id.srl_refresh);
        mRecyclerView = findViewById(R.id.rv_refresh);
        mEmptyContainer = findViewById(R.id.fl_refresh_empty);
        // Installs the default empty layout, so mEmptyLayout is never null after construction.
        setEmptyLayoutId(R.layout.view_refresh_empty);
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage(mPage + 1);
            }
        });
    }

    protected abstract void loadPage(int p);

    /**
     * 从第 1 页重新加载
     */
    public void initData() {
        loadPage(1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setEmptyLayoutId(int layoutId) {
        // Clearing first keeps a single empty view in the container when the layout is swapped.
        mEmptyContainer.removeAllViews();
        // Inflating against the container without attaching gives the view that container's layout
        // params before addView.
        mEmptyLayout = LayoutInflater.from(getContext()).inflate(layoutId, mEmptyContainer, false);
        mEmptyContainer.addView(mEmptyLayout);
    }

    public View getmEmptyLayout() {
        return mEmptyLayout;
    }

    /**
     * 默认空布局里的文字，换了空布局且没有这个文字时为 null
     */
    protected TextView getEmptyText() {
        return mEmptyLayout.findViewById(R.id.tv_refresh_empty);
    }

    protected void setEmptyVisible(boolean visible) {
        mEmptyContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 一页的请求结束，收起头部或底部
     */
    protected void finish(int p) {
        // Page 1 came from a pull-down, so the header is closed; any other page closes the footer
        // as a successful load.
        if (p == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore(true);
        }
    }
}
