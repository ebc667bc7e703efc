/*
 * Shows the match list in a paged CommonRefreshView whose server reply also carries the viewer's
 * lock status. processData reads isunlock from each reply, shows or hides the unlock button and
 * hands the status to the adapter, so both follow the latest load. The unlock button and the
 * adapter's unlock action both open a charge dialog. Its success callback reloads the list. Row
 * actions from the adapter delete a record or open a chat after a block check. A successful delete
 * or unlock restarts the list with initData instead of editing rows in place.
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
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyMeetMeMatchAdapter;
import com.pelbelia.main.bean.MeMeetMatchBean;
import com.pelbelia.main.dialog.MeetMatchChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

/**
 * 约会 -- 看谁匹配
 */

public class MyMeetMeMatchViewHolder extends AbsMeetListViewHolder implements MyMeetMeMatchAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private MyMeetMeMatchAdapter mAdapter;
    private View mBtnUnlock;//解锁查看
    private boolean mIsUnLock;//是否解锁查看功能


    public MyMeetMeMatchViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_meet_me_match;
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
        mRefreshView.setEmptyLayoutTips(WordUtil.getString(R.string.meet_7));
        // The refresh view drives paging through these callbacks. The four result hooks at the end
        // are left empty.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MeMeetMatchBean>() {
            @Override
            public RefreshAdapter<MeMeetMatchBean> getAdapter() {
                // Builds the adapter once, on first request, with this holder as its row-action
                // listener. processData writes the lock status to this same instance.
                if(mAdapter==null){
                    mAdapter=new MyMeetMeMatchAdapter(mContext);
                    mAdapter.setActionListener(MyMeetMeMatchViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Passes the page number straight to the request. The visit lists instead page by
                // the last row's addtime.
                MainHttpUtil.getMatchList(p,callback);
            }

            @Override
            public List<MeMeetMatchBean> processData(String[] info) {
                // info[0] must hold an object with isunlock and list. An isunlock of 1 hides the
                // button. Any other value, including a missing key that getIntValue reads as 0,
                // shows it.
                JSONObject obj = JSON.parseObject(info[0]);
                mIsUnLock = obj.getIntValue("isunlock") == 1;
                if (!mIsUnLock) {
                    mBtnUnlock.setVisibility(View.VISIBLE);
                } else {
                    mBtnUnlock.setVisibility(View.GONE);
                }
                // Sent on every page, so the rows reflect the status from the most recent reply.
                mAdapter.setLockStatus(mIsUnLock);
                return JSON.parseArray(obj.getString("list"), MeMeetMatchBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MeMeetMatchBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MeMeetMatchBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Loads the first page as soon as the views are ready.
        mRefreshView.initData();
    }


    /**
     * Restarts from the first page each time the host asks this holder to load, after the
     * superclass's loadData runs.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * Shared by the top button and the adapter's unlock action. onUnlock reloads the list so the
     * new isunlock value is read back and the button hides.
     */
    private void unLock() {
        MeetMatchChargeDialogFragment fragment = new MeetMatchChargeDialogFragment();
        fragment.setActionListener(new MeetMatchChargeDialogFragment.ActionListener() {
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
    public void onDeleteClick(MeMeetMatchBean bean) {
        // 3 is the record type this list sends; the visit lists send 1 and 2.
        MainHttpUtil.delMeetRecord(3, bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 reloads the list. The server message is shown as a toast either way.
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
    public void onChatClick(final MeMeetMatchBean bean) {
        CommonHttpUtil.checkBlack(bean.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The chat opens only on code 0 with a non-empty reply. isBlack is true when
                // either t2u or u2t is nonzero, so t2u 0 and u2t 1 gives true. The follow flag
                // passed on is isFollow equal to 1.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int t2u = obj.getIntValue("t2u");
                    int u2t = obj.getIntValue("u2t");
                    boolean isBlack = t2u != 0 || u2t != 0;
                    ChatRoomActivity.forward(mContext, bean.getUserinfo(), bean.getUserinfo().getIsFollow() == 1, isBlack, false);
                }
            }
        });
    }

    @Override
    public void onUnLockClick() {
        unLock();
    }
}
