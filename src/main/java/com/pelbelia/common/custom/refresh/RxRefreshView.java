/*
 * A pull-to-refresh list that fetches each page as an RxJava stream and writes the results into a
 * BaseRecyclerAdapter. The base class calls loadPage with a page number. loadPage needs both an
 * adapter and a DataListner, runs the stream on an io thread and handles the result on the main
 * thread. Page 1 replaces the list and toggles the empty layout, and later pages append. Every
 * outcome ends with finish(p) and a DataListner callback. Only one subscription is kept, and it is
 * disposed when the view leaves the window.
 */
package com.pelbelia.common.custom.refresh;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.custom.AbsRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 下拉刷新、上拉加载的列表，每页数据由 DataListner 给出的 Observable 在后台取、主线程收。
 * 第 1 页先交给 RefreshDataLisnter 调整再替换列表，为空时显示空布局；之后的页追加到末尾
 */
public class RxRefreshView<T> extends AbsRefreshView {

    private BaseRecyclerAdapter<T, ?> mAdapter;
    private DataListner<T> mDataListner;
    private RefreshDataLisnter<T> mRefreshDataLisnter;
    private Disposable mDisposable;

    public RxRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets both the field that loadPage checks and the RecyclerView's adapter; until this is
     * called, loadPage returns early.
     */
    public void setAdapter(BaseRecyclerAdapter<T, ?> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setDataListner(DataListner<T> dataListner) {
        mDataListner = dataListner;
    }

    public void setRefreshDataLisnter(RefreshDataLisnter<T> refreshDataLisnter) {
        mRefreshDataLisnter = refreshDataLisnter;
    }

    /**
     * Each call applies the setting again, so a second call adds another item decoration on top of
     * the first.
     */
    public void setReclyViewSetting(ReclyViewSetting setting) {
        setting.settingRecyclerView(mRecyclerView);
    }

    public void setLoadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    public void hideNoDataIcon() {
        mEmptyLayout.findViewById(R.id.img_refresh_empty).setVisibility(GONE);
    }

    public void setNoDataTextColor(int colorRes) {
        getEmptyText().setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setNoDataTip(String tip) {
        getEmptyText().setText(tip);
    }

    public void showEmpty() {
        setEmptyVisible(true);
    }

    @Override
    protected void loadPage(final int p) {
        // With no source or no adapter, the request is skipped silently and finish is not called
        // for this page.
        if (mDataListner == null || mAdapter == null) {
            return;
        }
        // Disposing the previous subscription means only the latest request can deliver. For
        // example, a refresh started while page 3 is loading discards page 3's result.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = mDataListner.loadData(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> list) {
                        // Page 1 is a refresh: the hook may edit the list in place before it
                        // replaces the adapter data, and the empty layout shows exactly when the
                        // list is empty.
                        if (p == 1) {
                            if (mRefreshDataLisnter != null) {
                                mRefreshDataLisnter.refreshData(list);
                            }
                            mPage = 1;
                            mAdapter.setData(list);
                            setEmptyVisible(list.isEmpty());
                        } else if (list.isEmpty()) {
                            // An empty later page only shows the toast; mPage and the list stay as
                            // they were.
                            ToastUtil.show(R.string.refresh_no_more);
                        } else {
                            // mPage advances only after a non-empty page has been appended.
                            mPage = p;
                            mAdapter.appendData(list);
                        }
                        finish(p);
                        mDataListner.compelete(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtil.show(e.getMessage());
                        // A failed refresh keeps the old rows and shows the empty layout only if
                        // the adapter holds nothing.
                        if (p == 1) {
                            setEmptyVisible(mAdapter.size() == 0);
                        }
                        finish(p);
                        mDataListner.error(e);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops delivery into a view that is no longer attached.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    public interface DataListner<T> {

        /**
         * p == 1 is treated as a refresh; any other value is a page to append.
         */
        Observable<List<T>> loadData(int p);

        /**
         * Called after the list has been applied and finish(p) has run.
         */
        void compelete(List<T> data);

        void error(Throwable e);
    }

    public interface RefreshDataLisnter<T> {

        /**
         * 第 1 页显示前调用，可就地调整列表
         */
        void refreshData(List<T> datas);
    }

    /**
     * RecyclerView 的布局设置：纵向线性，条目间隔 dividerHeight（dp）
     */
    public static class ReclyViewSetting {

        private final Context mContext;
        private final int mDividerHeight;

        private ReclyViewSetting(Context context, int dividerHeight) {
            mContext = context;
            mDividerHeight = dividerHeight;
        }

        public static ReclyViewSetting createLinearSetting(Context context) {
            return createLinearSetting(context, 0);
        }

        /**
         * A dividerHeight of 0 or less adds no decoration; the one-argument factory uses 0.
         */
        public static ReclyViewSetting createLinearSetting(Context context, int dividerHeight) {
            return new ReclyViewSetting(context, dividerHeight);
        }

        public void settingRecyclerView(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (mDividerHeight > 0) {
                ItemDecoration decoration = new ItemDecoration(mContext, 0, 0, mDividerHeight);
                decoration.setOnlySetItemOffsetsButNoDraw(true);
                recyclerView.addItemDecoration(decoration);
            }
        }
    }
}
