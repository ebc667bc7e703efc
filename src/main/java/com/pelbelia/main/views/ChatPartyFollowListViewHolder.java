/*
 * Shows the chat-party rooms fetched with an empty type id and list type 2 in a two-column grid,
 * with its own empty layout and a create-party button. CommonRefreshView creates the adapter on
 * its first request, and the adapter sends taps back to onItemClick. There, floating-window states
 * are checked and the server confirms the room before the audience screen opens. Each loadData
 * call restarts the list from the first page.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.ShowOrHideLiveRoomFloatWindowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ChatPartyListActivity;
import com.pelbelia.main.adapter.ChatPartyRoomFollowAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注房间列表
 */
public class ChatPartyFollowListViewHolder extends AbsChatPartyListViewHolder implements View.OnClickListener, OnItemClickListener<ChatPartyBean> {
    private CommonRefreshView mRefreshView;
    private View mBtnCreateParty;
    private ChatPartyRoomFollowAdapter mAdapter;

    public ChatPartyFollowListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_party_list_follow;
    }

    @Override
    public void init() {
        mBtnCreateParty = findViewById(R.id.btn_create_party);
        mBtnCreateParty.setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // The refresh view shows this layout when the request returns no rooms.
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_chat_party_follow_list);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2,RecyclerView.VERTICAL,false);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ChatPartyBean>() {
            @Override
            public RefreshAdapter<ChatPartyBean> getAdapter() {
                // Built the first time the refresh view asks, then reused. Its item clicks arrive
                // at onItemClick below.
                if (mAdapter == null) {
                    mAdapter = new ChatPartyRoomFollowAdapter(mContext);
                    mAdapter.setOnItemClickListener(ChatPartyFollowListViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Unlike the per-type lists, the type id is empty and the list type is 2 instead
                // of 0 or 1. p is the page number from CommonRefreshView.
                MainHttpUtil.getChatPartyRoomList("",2,p,callback);
            }

            @Override
            public List<ChatPartyBean> processData(String[] info) {
                // Same shape as the other room lists: info[0] is an object whose "list" field is
                // the array of rooms.
                JSONObject obj = JSON.parseObject(info[0]);
                return JSON.parseArray(obj.getString("list"), ChatPartyBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ChatPartyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ChatPartyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Restarts from the first page each time the holder is asked to load.
        mRefreshView.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create_party) {
            forwardCreateRoom();
        }
    }

    /**
     * Same gating as the all-rooms screen. Teenager mode shows a message, a showing float button
     * returns silently, and mContext must be a ChatPartyListActivity for the cast that follows.
     */
    private void forwardCreateRoom() {
        if (CommonAppConfig.getInstance().isTeenagerType()) {
            ToastUtil.show(R.string.a_137);
            return;
        }
        if (CommonAppConfig.getInstance().isFloatButtonShowing()) {
            return;
        }
        ((ChatPartyListActivity) mContext).checkCreatePermissions();
    }

    @Override
    public void onItemClick(ChatPartyBean bean, int position) {
        // Unlike the per-type list, there is no own-room or live-state check here. The event is
        // posted and entry goes on.
        if (CommonAppConfig.getInstance().isFloatPartyShowing()){
            EventBus.getDefault().post(new ShowOrHideLiveRoomFloatWindowEvent(0));
        }

        // Either audio float blocks entry with the shared message, before any network call is
        // made.
        if (CommonAppConfig.getInstance().isFloatAudioCallShowing()) {
            ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.audio_match_13));
            return;
        }
        if (CommonAppConfig.getInstance().isFloatAudioShowing()) {
            ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.audio_match_13));
            return;
        }
        // Code 0 opens the audience screen for the tapped room; any other code shows the server's
        // message.
        LiveHttpUtil.checkLive(bean.getUid(), bean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ChatPartyAudienceActivity.forward(mContext, bean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
