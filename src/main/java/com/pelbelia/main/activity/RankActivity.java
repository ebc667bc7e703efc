/*
 * Shows a paged popularity ranking of RecommendBean items in an RxRefreshView. initUi sets up the
 * adapter and a three-column grid, then registers a data listener that fetches each page through
 * MainHttpUtil.getRecomentList. Before a refreshed list is shown, it reorders the list so that
 * first place sits in the middle of the top row. Pressing back first detaches mineViewHolder when
 * it is set.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.RecommendBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.ListUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.RankListAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.RankViewHolder;

import io.reactivex.Observable;

import java.util.List;

public class RankActivity extends AbsActivity implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    private FrameLayout mLayRoot;
    private RankViewHolder mineViewHolder;
    private RxRefreshView<RecommendBean> mRefreshView;
    private RankListAdapter mLiveBillboardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("人气排行");
        initUi();
    }

    private void initUi() {
        mLayRoot = (FrameLayout) findViewById(R.id.lay_root);
        mRefreshView = findViewById(R.id.refreshView);
        mLiveBillboardAdapter = new RankListAdapter(null);
        // The adapter gets a unit value of "10" before it is attached to the refresh view.
        mLiveBillboardAdapter.setUnit("10");
        mRefreshView.setAdapter(mLiveBillboardAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // The top three share the first row; every other item takes a full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 2 take one span each and together fill the three columns.
                // Position 3 and later take all three spans, so each one gets its own row.
                if (position < 3) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        mRefreshView.setLayoutManager(gridLayoutManager);
        mRefreshView.setLoadMoreEnable(true);
        mRefreshView.setEmptyLayoutId(com.pelbelia.live.R.layout.view_no_data_list_rank);
        // The empty layout is shown before any data exists; the first load only starts with
        // initData at the end of initUi.
        mRefreshView.showEmpty();
        mRefreshView.setDataListner(new RxRefreshView.DataListner<RecommendBean>() {
            @Override
            public Observable<List<RecommendBean>> loadData(int p) {
                return getData(p);
            }

            @Override
            public void compelete(List<RecommendBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        mRefreshView.setRefreshDataLisnter(new RxRefreshView.RefreshDataLisnter<RecommendBean>() {
            @Override
            public void refreshData(List<RecommendBean> datas) {
                // When ListUtil.haveData reports no items, the list is shown as it arrived.
                if (!ListUtil.haveData(datas)) {
                    return;
                }
                // Move first place into the middle column of the top row
                if (datas.size() == 1) {
                    // With a single item, [A] becomes [blank, A], so an empty RecommendBean fills
                    // the left column and A sits in the middle.
                    datas.add(1, datas.get(0));
                    datas.set(0, new RecommendBean());
                } else {
                    // With two or more items, the first two swap: [A, B, C] becomes [B, A, C], so
                    // second place goes left and third stays right.
                    RecommendBean rank1 = datas.get(0);
                    datas.set(0, datas.get(1));
                    datas.set(1, rank1);
                }
            }
        });
        // This runs last, so the layout manager and both listeners are in place before the first
        // fetch.
        mRefreshView.initData();
    }

    private Observable<List<RecommendBean>> getData(int p) {
        return MainHttpUtil.getRecomentList(p);
    }

    @Override
    public void onBackPressed() {
        if (mineViewHolder != null) {
            // This is skipped when mineViewHolder is null; super.onBackPressed then runs in either
            // case.
            mineViewHolder.removeFromParent();
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
