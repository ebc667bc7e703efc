/*
 * A concrete paged list that hands fetching, parsing and callbacks to a DataHelper and feeds the
 * results into its RefreshAdapter. Each loadPage call gets a new request id, and every callback
 * from an older request is ignored, so only the latest result touches the list, mPage or the
 * header and footer. setDataHelper must be called before loading; until then loadPage does
 * nothing.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的列表，数据由 DataHelper 按页请求（HttpCallback）并解析。
 * 第 1 页替换列表，为空时显示空布局；之后的页追加到列表末尾，没有数据时提示没有更多
 */
public class CommonRefreshView extends AbsRefreshView {

    private DataHelper mDataHelper;
    private ClassicsFooter mFooter;
    /**
     * For example, if a refresh (id 1) is followed by a load-more (id 2) before the refresh
     * returns, every callback of request 1 is dropped.
     */
    private int mRequestId;//只处理最后一次请求的结果

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new ClassicsFooter(context);
        mSmartRefreshLayout.setRefreshFooter(mFooter);
    }

    public void setDataHelper(DataHelper<?> dataHelper) {
        mDataHelper = dataHelper;
        RefreshAdapter<?> adapter = dataHelper.getAdapter();
        // Replaced only when different, since setAdapter makes the RecyclerView drop and rebind
        // its views.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyLayoutTips(String tips) {
        TextView textView = getEmptyText();
        if (textView != null) {
            textView.setText(tips);
        }
    }

    public void setNormalHeader() {
        setNormalHeader(new ClassicsHeader(getContext()));
    }

    public void setNormalHeader(RefreshHeader header) {
        mSmartRefreshLayout.setRefreshHeader(header);
    }

    public ClassicsFooter getmFooter() {
        return mFooter;
    }

    /**
     * 回到顶部并显示头部刷新第 1 页
     */
    public void forceRefresh() {
        mRecyclerView.scrollToPosition(0);
        // autoRefresh shows the header and fires onRefresh, which loads page 1 through the
        // listener set up in the base class.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void loadPage(final int p) {
        if (mDataHelper == null) {
            return;
        }
        final int id = ++mRequestId;
        mDataHelper.loadData(p, new HttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (id != mRequestId) {
                    return;
                }
                // A non-zero code shows msg and takes the failure path, leaving the current list
                // untouched.
                if (code != 0) {
                    ToastUtil.show(msg);
                    onFailure(p);
                    return;
                }
                List list = mDataHelper.processData(info);
                // A null result is treated as an empty page.
                if (list == null) {
                    list = new ArrayList();
                }
                RefreshAdapter adapter = mDataHelper.getAdapter();
                if (p == 1) {
                    // Page 1 resets mPage and replaces the whole list, showing the empty layout
                    // when the list has no items.
                    mPage = 1;
                    adapter.setList(list);
                    setEmptyVisible(list.isEmpty());
                    mDataHelper.onRefreshSuccess(list, list.size());
                } else {
                    // An empty later page only shows the no-more toast and keeps mPage, so the
                    // next load-more asks for the same page again. onLoadMoreSuccess runs either
                    // way, here with a count of 0.
                    if (list.isEmpty()) {
                        ToastUtil.show(R.string.refresh_no_more);
                    } else {
                        mPage = p;
                        adapter.insertList(list);
                    }
                    mDataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError() {
                if (id == mRequestId) {
                    onFailure(p);
                }
            }

            @Override
            public void onFinish() {
                if (id == mRequestId) {
                    finish(p);
                }
            }
        });
    }

    private void onFailure(int p) {
        if (p == 1) {
            // A failed refresh shows the empty layout only when the adapter still holds no items,
            // so data already on screen stays visible.
            setEmptyVisible(mDataHelper.getAdapter().getList().isEmpty());
            mDataHelper.onRefreshFailure();
        } else {
            mDataHelper.onLoadMoreFailure();
        }
    }

    /**
     * Implementations supply the adapter, issue the request for page p, turn the response strings
     * into items, and receive the success and failure callbacks listed here.
     */
    public interface DataHelper<T> {

        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
