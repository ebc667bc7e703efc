/*
 * Shows the user's paged list of withdrawal records. onCreate sets up the refresh view's
 * empty-state text, adapter and linear layout, then plugs in a data listener whose loadData asks
 * getData for page p, and finally calls initData. Each page comes back as an observable of
 * WithDrawalBean lists from MainHttpUtil.getCashList.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.WithDrawalBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.WithDrawListAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import io.reactivex.Observable;

import java.util.List;

/**
 * 提现明细
 */

public class WithdrawalListActivity extends AbsActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RxRefreshView<WithDrawalBean> mRefreshView;
    private WithDrawListAdapter mWithdrawAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现明细");
        mRefreshView = (RxRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataTip("你暂时还没有提现记录");
        mRefreshView.hideNoDataIcon();
        mRefreshView.setNoDataTextColor(R.color.textColor2);
        // The adapter is created without data; its rows come from the pages the refresh view
        // loads.
        mWithdrawAdapter = new WithDrawListAdapter(null);
        mWithdrawAdapter.setOnItemChildClickListener(this);
        mWithdrawAdapter.setOnItemClickListener(this);
        mRefreshView.setAdapter(mWithdrawAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this, 0));
        // The refresh view passes the page number to loadData, and loadData hands it to getData.
        // The complete and error callbacks add nothing beyond that.
        mRefreshView.setDataListner(new RxRefreshView.DataListner<WithDrawalBean>() {
            @Override
            public Observable<List<WithDrawalBean>> loadData(int p) {
                return getData(p);
            }

            @Override
            public void compelete(List<WithDrawalBean> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        // This is called only after the adapter, layout setting and data listener above are in
        // place.
        mRefreshView.initData();
    }

    /**
     * The page number goes straight to getCashList, and the returned observable emits that page's
     * records.
     */
    private Observable<List<WithDrawalBean>> getData(int p) {
        return MainHttpUtil.getCashList(p);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }
}
