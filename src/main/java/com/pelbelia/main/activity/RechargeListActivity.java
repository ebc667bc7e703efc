/*
 * Lists the user's recharge records, loaded page by page from the server. onCreate configures the
 * RxRefreshView with an empty-state text, a RechargeListAdapter and a linear layout setting. It
 * installs a DataListner whose loadData passes each p to getData, which returns the observable
 * from MainHttpUtil.getChargeList. The listener must be set before initData, because initData
 * starts the first load through it.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.RechargeBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.RechargeListAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import io.reactivex.Observable;

import java.util.List;

/**
 * 个人充值明细
 */
public class RechargeListActivity extends AbsActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RxRefreshView<RechargeBean> mRefreshView;
    private RechargeListAdapter mRechargeAdapter;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值明细");
        mRefreshView = (RxRefreshView) findViewById(R.id.refreshView);
        // No icon is shown when there are no records; only this tip appears, colored with
        // textColor2.
        mRefreshView.setNoDataTip("你暂时还没有充值记录");
        mRefreshView.hideNoDataIcon();
        mRefreshView.setNoDataTextColor(R.color.textColor2);
        mRechargeAdapter = new RechargeListAdapter(null);
        mRechargeAdapter.setOnItemChildClickListener(this);
        mRechargeAdapter.setOnItemClickListener(this);
        mRefreshView.setAdapter(mRechargeAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting
                .createLinearSetting(this, 0));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<RechargeBean>() {
            @Override
            public Observable<List<RechargeBean>> loadData(int p) {
                // All loads requested by the refresh view, including the first one started by
                // initData, are served by getData.
                return getData(p);
            }

            @Override
            public void compelete(List<RechargeBean> datas) {

            }

            @Override
            public void error(Throwable e) {

            }
        });

        mRefreshView.initData();


    }
    private Observable<List<RechargeBean>> getData(int p) {
        return MainHttpUtil.getChargeList(p);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    /**
     * These handlers are wired to the adapter in onCreate yet are empty, so item and child taps do
     * nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


}
