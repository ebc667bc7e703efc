/*
 * Lists the users this viewer has visited, paged by time rather than by page number. Each request
 * after the first sends the addtime of the last row the adapter holds. processData reads isunlock
 * from each reply to show or hide the unlock button and to pass the status to the adapter.
 * Deleting a record restarts the list, while toggling invisibility patches a single row in place.
 * Unlocking runs through a charge dialog whose success reloads the list.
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
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyMeetMeVisitAdapter;
import com.pelbelia.main.bean.MyMeetBean;
import com.pelbelia.main.dialog.MeetMeVisitChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class MyMeetMeVisitViewHolder extends AbsMeetListViewHolder implements MyMeetMeVisitAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private MyMeetMeVisitAdapter mAdapter;
    private View mBtnUnlock;
    private boolean mIsUnLock;

    public MyMeetMeVisitViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_meet_me_visit;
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
        mRefreshView.setEmptyLayoutTips(WordUtil.getString(R.string.meet_6));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MyMeetBean>() {
            @Override
            public RefreshAdapter<MyMeetBean> getAdapter() {
                // Builds the adapter once, with this holder as its row-action listener. Both
                // loadData and processData use this same instance.
                if(mAdapter==null){
                    mAdapter=new MyMeetMeVisitAdapter(mContext);
                    mAdapter.setActionListener(MyMeetMeVisitViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page 1 sends an empty cursor. Later pages send the addtime of the adapter's last
                // row, so if the last row shown has addtime T the next request passes T. An empty
                // adapter falls back to the empty cursor, the same as page 1.
                if (p == 1) {
                    MainHttpUtil.getMeVisit("", callback);
                } else {
                    MyMeetBean bean = mAdapter.getLastBean();
                    MainHttpUtil.getMeVisit(bean != null ? bean.getAddtime() : "", callback);
                }
            }

            @Override
            public List<MyMeetBean> processData(String[] info) {
                // info[0] must hold an object with isunlock and list. Only an isunlock of 1 counts
                // as unlocked; a missing key reads as 0 and shows the button.
                JSONObject obj = JSON.parseObject(info[0]);
                mIsUnLock = obj.getIntValue("isunlock") == 1;
                if (!mIsUnLock) {
                    mBtnUnlock.setVisibility(View.VISIBLE);
                } else {
                    mBtnUnlock.setVisibility(View.GONE);
                }
                // Sent on every page, so the rows follow the latest reply's lock status.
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
     * Shared by the top button and the adapter's unlock action. A successful unlock reloads the
     * list so isunlock is read again.
     */
    private void unLock() {
        MeetMeVisitChargeDialogFragment fragment = new MeetMeVisitChargeDialogFragment();
        fragment.setActionListener(new MeetMeVisitChargeDialogFragment.ActionListener() {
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
        // 2 is the record type this list sends; the match and visit-me lists send 3 and 1.
        MainHttpUtil.delMeetRecord(2, bean.getId(), new HttpCallback() {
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

    /**
     * The request targets the other user's id, but the row is updated by record id. Only code 0
     * passes the new isinvisible string from info[0] to the adapter. The message is shown as a
     * toast either way.
     */
    @Override
    public void onInVisibleClick(final MyMeetBean bean) {
        //隐身
        MainHttpUtil.setInvisible(bean.getUserinfo().getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    String isinvisible = JSON.parseObject(info[0]).getString("isinvisible");
                    if (mAdapter != null) {
                        mAdapter.updateItem(bean.getId(), isinvisible);
                    }

                }
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onUnLockClick() {
        unLock();
    }
}
