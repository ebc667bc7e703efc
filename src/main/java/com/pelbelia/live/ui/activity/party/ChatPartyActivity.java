/*
 * Concrete layout for the party room: it builds the shared room view holder and the chat list over
 * the containers found by the base class. Chat rows and tap callbacks open a user-info dialog.
 * Link-mic accept and refuse are forwarded only when the context is a ChatPartyAnchorActivity. It
 * also sends the manager-setting request and passes voice-volume updates to the room view holder.
 */
package com.pelbelia.live.ui.activity.party;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.tencent.trtc.TRTCCloudDef;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.dialog.PartyUserDialogFragmentCopy;
import com.pelbelia.live.ui.view.PartyRoomCommonViewHolder;

import java.util.ArrayList;

public abstract class ChatPartyActivity extends PartyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_party_activity;
    }

    @Override
    protected void main() {
        // Runs after the base main so mContainerMain, mLiveUid and mStream are already set; this
        // private initView does not override the base one, and both run, base first.
        super.main();
        initView();
    }
    private void initView() {
        //房间信息公共VIewHolder
        mRoomCommonViewHolder = new PartyRoomCommonViewHolder(mContext, mContainerMain, mLiveUid, mStream);
        mRoomCommonViewHolder.addToParent();

        mContainerBottom = findViewById(R.id.view_bottom_container);
        mLiveChatAdapter = new LiveChatAdapter(null, this);
        mLiveChatAdapter.setStream(mStream);
        mLiveChatAdapter.setStrAnchorID(mLiveUid);
        mLiveChatAdapter.setChatClickListener(new LiveChatAdapter.PartyUserChatClickListener() {
            @Override
            public void onLinkMicAgree(String uid, String userNiceName, String avatar) { // 接受连麦
                // Only the anchor screen can answer link-mic requests; on other party screens the
                // tap does nothing.
                if (mContext instanceof ChatPartyAnchorActivity) {
                    ((ChatPartyAnchorActivity) mContext).acceptUserApplyLinkMic(uid, userNiceName, avatar);
                }
            }

            @Override
            public void onLinkMicRefuse(String uid, String userNiceName, String avatar) {//拒绝连麦
                if (mContext instanceof ChatPartyAnchorActivity) {
                    ((ChatPartyAnchorActivity) mContext).refuseUserApplyLinkMic(uid, userNiceName, avatar);
                }
            }

            @Override
            public void onShowUserInfo(String uid, String userNiceName, String avatar) {//显示用户信息dialog
                showUserInfoDialog(uid);
            }
        });
        mReclyChat = findViewById(R.id.rly_chat);
        mLiveChatAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rapid repeat taps are dropped by ClickUtil.canClick.
            if (!ClickUtil.canClick()) {
                return;
            }
            LiveChatBean bean = mLiveChatAdapter.getItem(position);
            // Row types 0, 8 and 9 open the user dialog for the row's id, and every other type is
            // ignored.
            switch (bean.getType()) {
                case 0:
                    showUserInfoDialog(bean.getId());
                    break;
                case 8:
                    showUserInfoDialog(bean.getId());
                    break;
                case 9:
                    showUserInfoDialog(bean.getId());
                    break;
                default:
                    break;
            }
        });
        mReclyChat.setAdapter(mLiveChatAdapter);
        RxRefreshView.ReclyViewSetting.createLinearSetting(this).settingRecyclerView(mReclyChat);
    }

    public void showUserInfoDialog(String uid){
        PartyUserDialogFragmentCopy fragment = new PartyUserDialogFragmentCopy();
        fragment.setToUid(uid, mLiveUid).show(getSupportFragmentManager());
    }

    /**
     * 直播-设置管理员
     */
    public void setRoomManager(final String toUid, final int action) {
        // The HTTP request carries only the target uid; the action is used only in the socket
        // broadcast, which is sent only when the server answers code 0. The server message is
        // toasted whatever the code.
        LiveHttpUtil.setRoomManager(toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SocketChatUtil.sendRoomManager(mSocketClient, action, toUid);
                }
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onLiveEnd() {
    }

    @Override
    public void onAnchorInvalid() {
    }

    @Override
    public void onLinkMicUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
        // Volume updates may arrive before or without the room view holder, so they are dropped
        // when it is null.
        if (mRoomCommonViewHolder != null) {
            mRoomCommonViewHolder.updateLinkMicUserVoice(arrayList, totalVolume);
        }

    }
}
