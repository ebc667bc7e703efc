/*
 * Lists the users who visited this viewer, paged by the addtime of the last row the adapter holds.
 * Each reply's isunlock value drives both the unlock button and the adapter's lock status.
 * Unlocking goes through a charge dialog whose success reloads from the first page. Row actions
 * delete a record and then reload, or open the visitor's home page.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyMeetVisitMeAdapter;
import com.pelbelia.main.bean.MyMeetBean;
import com.pelbelia.main.dialog.MeetVisitMeChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class MyMeetVisitMeViewHolder extends AbsMeetListViewHolder implements MyMeetVisitMeAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private MyMeetVisitMeAdapter mAdapter;
    private View mBtnUnlock;//解锁查看
    private boolean mIsUnLock;//是否解锁查看功能

    public MyMeetVisitMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_meet_visit_me;
    }

    @Override
    public void init() {

        mBtnUnlock=findViewById(R.id.btn_unlock);
        mBtnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unLock();
            }
        });

        mRefreshView=(CommonRefreshView)findViewById(R.id.refreshView);
        mRefreshView.setNormalHeader();
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutTips(WordUtil.getString(R.string.meet_5));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MyMeetBean>() {
            @Override
            public RefreshAdapter<MyMeetBean> getAdapter() {
                // Builds the adapter once, with this holder as its row-action listener. The paging
                // cursor and lock status both use this instance.
                if(mAdapter==null){
                    mAdapter=new MyMeetVisitMeAdapter(mContext);
                    mAdapter.setActionListener(MyMeetVisitMeViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page 1 sends an empty cursor. Later pages send the last row's addtime, so a last
                // row with addtime T makes the next request pass T. An empty adapter falls back to
                // the empty cursor.
                if (p == 1) {
                    MainHttpUtil.getVisitMe("", callback);
                } else {
                    MyMeetBean bean = mAdapter.getLastBean();
                    MainHttpUtil.getVisitMe(bean != null ? bean.getAddtime() : "", callback);
                }
            }

            @Override
            public List<MyMeetBean> processData(String[] info) {
                // isunlock 1 hides the unlock button; any other value, including a missing key
                // read as 0, shows it.
                JSONObject obj = JSON.parseObject(info[0]);
                mIsUnLock = obj.getIntValue("isunlock") == 1;
                if (!mIsUnLock) {
                    mBtnUnlock.setVisibility(View.VISIBLE);
                } else {
                    mBtnUnlock.setVisibility(View.GONE);
                }
                // Sent on every page, so the rows always match the latest lock status.
                mAdapter.setLockStatus(mIsUnLock);
                return JSON.parseArray(obj.getString("list"), MyMeetBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MyMeetBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MyMeetBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Loads the first page once the views are ready.
        mRefreshView.initData();
    }


    /**
     * Restarts from the empty cursor each time the host asks this holder to load.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * Reached from the top button and from the adapter's unlock action. The dialog's onUnlock
     * reloads so the new status is read back.
     */
    private void unLock() {
        MeetVisitMeChargeDialogFragment fragment = new MeetVisitMeChargeDialogFragment();
        fragment.setActionListener(new MeetVisitMeChargeDialogFragment.ActionListener() {
            @Override
            public void onUnlock() {
                if (mRefreshView != null) {
                    mRefreshView.initData();
                }
            }
        });
        fragment.show(getActivity().getSupportFragmentManager());
    }


    @Override
    public void onDeleteClick(MyMeetBean bean) {
        // 1 is the record type this list sends; only code 0 reloads, and the message is always
        // shown as a toast.
        MainHttpUtil.delMeetRecord(1, bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                }
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onGoHomeClick(MyMeetBean bean) {
        // Opens the home page of the visitor's user id, not the record id.
        RouteUtil.forwardUserHome(bean.getUserinfo().getId());
    }

    @Override
    public void onUnLockClick() {
        unLock();
    }
}
