/*
 * Shows the user's income records in a paged list. onCreate sets up an RxRefreshView with an
 * empty-state message, a RecieveListAdapter and a linear layout setting. It then gives the view a
 * DataListner whose loadData forwards each p to getData, which returns the observable from
 * MainHttpUtil.getUserProfit. initData is called last, so the first load runs through a fully
 * configured view and listener.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ReceiveBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.RecieveListAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import io.reactivex.Observable;

import java.util.List;

/**
 * 个人收入明细
 */
public class ReceiveListActivity extends AbsActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RxRefreshView<ReceiveBean> mRefreshView;
    private RecieveListAdapter mReceiveAdapter;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收入明细");
        mRefreshView = (RxRefreshView) findViewById(R.id.refreshView);
        // The empty state shows only this text in textColor2, because hideNoDataIcon removes the
        // icon.
        mRefreshView.setNoDataTip("你暂时还没有收入记录");
        mRefreshView.hideNoDataIcon();
        mRefreshView.setNoDataTextColor(R.color.textColor2);
        mReceiveAdapter = new RecieveListAdapter(null);
        mReceiveAdapter.setOnItemChildClickListener(this);
        mReceiveAdapter.setOnItemClickListener(this);
        mRefreshView.setAdapter(mReceiveAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting
                .createLinearSetting(this, 0));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<ReceiveBean>() {
            @Override
            public Observable<List<ReceiveBean>> loadData(int p) {
                // Every load the refresh view requests, the first as well as later ones, goes
                // through getData with the p it passes in.
                return getData(p);
            }

            @Override
            public void compelete(List<ReceiveBean> datas) {

            }

            @Override
            public void error(Throwable e) {

            }
        });

        mRefreshView.initData();


    }
    private Observable<List<ReceiveBean>> getData(int p) {
        return MainHttpUtil.getUserProfit(p);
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
     * Both adapter click listeners are registered in onCreate but do nothing, so taps on rows and
     * their child views have no effect.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


}
