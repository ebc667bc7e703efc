/*
 * Runs the party room for a listener, on top of the shared ChatPartyActivity. main adds the bottom
 * bar, enters the audio room and attaches to the room socket; after that, socket callbacks drive
 * the screen. mIsLinkMic changes only through setLinkMic, which keeps the flag, the microphone and
 * the bottom bar in step. Applying for the mic only sends a request: the user is on the mic once
 * the host's agree message names them, and a kick or their own exit takes them off. Most callbacks
 * end by reloading the user list so the flags stay current.
 */
package com.pelbelia.live.ui.activity.party;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.NetworkDisconnectActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.NetworkDisconnectEvent;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.socket.SocketLinkMicUtil;
import com.pelbelia.live.ui.dialog.ChatPartyBulletinLstDialogFragment;
import com.pelbelia.live.ui.dialog.PartyAnchorMoreDialogFragment;
import com.pelbelia.live.ui.view.PartyAudienceBottomViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语聊房：观众
 */
@Route(path = "/live/ChatPartyAudienceActivity")
public class ChatPartyAudienceActivity extends ChatPartyActivity {

    private PartyAudienceBottomViewHolder mBottomViewHolder;
    private boolean mIsLinkMic;//是否在麦上

    public static void forward(Context context, ChatPartyBean liveRoomBean) {
        Intent intent = new Intent(context, ChatPartyAudienceActivity.class);
        intent.putExtra("liveRoomBean", liveRoomBean);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        // Returns before any view or socket setup when the room data is missing, so the rest of
        // main can assume mPartyBean is set.
        if (mPartyBean == null) {
            return;
        }
        // Created before any socket message can arrive, since setLinkMic calls into it.
        mBottomViewHolder = new PartyAudienceBottomViewHolder(mContext, mContainerBottom);
        mBottomViewHolder.addToParent();
        initAndEnterSdkRoom();
        mSocketClient = SocketClient.getInstance();
        // 从悬浮窗回来时 socket 还连着，只换接收消息的页面
        if (mPartyBean.isFromMinimize()) {
            mSocketClient.setSocketListener(this);
        } else {
            // A fresh entry starts the socket with the room's chat server and this activity as
            // listener, then joins by host uid and stream.
            mSocketClient.init(mPartyBean.getChatserver(), this);
            mSocketClient.connect(mLiveUid, mStream);
        }
        mRoomCommonViewHolder.setPartyData(mPartyBean);
        mRoomCommonViewHolder.refreshGiftCounts();
    }

    @Override
    protected int getRole() {
        // 0 marks this screen as the audience side.
        return 0;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onChargeClick() {
        RouteUtil.forwardMyCoin();
    }

    /**
     * 房间公告
     */
    public void showBulletin() {
        new ChatPartyBulletinLstDialogFragment().setStreamId(mStream).show(getSupportFragmentManager());
    }

    /**
     * 更多：退出房间
     */
    public void showExitDialog() {
        PartyAnchorMoreDialogFragment fragment = new PartyAnchorMoreDialogFragment();
        fragment.setRoomBtnMoreListener(new PartyAnchorMoreDialogFragment.RoomBtnMoreListener() {
            @Override
            public void onExitClick() {
                close();
            }
        });
        fragment.setIsAnchor(false, mLiveUid).show(getSupportFragmentManager());
    }

    /**
     * 申请上麦，或在麦上时下麦
     */
    public void clickLinkMic() {
        if (mIsLinkMic) {
            exitLinkMic();
        } else {
            // Only sends the request and confirms with a toast; mIsLinkMic stays false until
            // onAgreeLinkMic names this user.
            SocketLinkMicUtil.userApplyLinkMic(mSocketClient, mLiveUid);
            ToastUtil.show(R.string.chat_party_apply_sent);
        }
    }

    /**
     * 自己下麦
     */
    public void exitLinkMic() {
        SocketLinkMicUtil.userExitLinkMic(mSocketClient, mLiveUid);
        // The local state drops at once, without waiting for any reply.
        setLinkMic(false);
    }

    private void setLinkMic(boolean linkMic) {
        mIsLinkMic = linkMic;
        openMicVoice(linkMic);
        mBottomViewHolder.setLinkMic(linkMic);
    }

    private boolean isMe(String uid) {
        return CommonAppConfig.getInstance().getUid().equals(uid);
    }

    @Override
    public void onLiveEnd() {
        // mShowRoomEndView stops a second end message from showing the end view and releasing the
        // room again.
        if (!mShowRoomEndView) {
            showPartyRoomEndView();
            release();
        }
    }

    @Override
    public void onAnchorSetManager(String toUid) {
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onUserApplyLinkMic(UserBean userBean) {
    }

    @Override
    public void onAnchorInviteLinkMic(String toUid) {
        if (!isMe(toUid) || mIsLinkMic) {
            return;
        }
        // Accepting goes through clickLinkMic, which sends an ordinary apply, so the host still
        // has to agree before the user is on the mic.
        DialogUitl.showSimpleNoTitleDialog(mContext, WordUtil.getString(R.string.chat_party_invited), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                clickLinkMic();
            }
        });
    }

    @Override
    public void onKickUserLinkMic(String linkMicId) {
        // A kick aimed at this user clears the local mic state; kicks of others only refresh the
        // list.
        if (isMe(linkMicId)) {
            setLinkMic(false);
            ToastUtil.show(R.string.chat_party_kicked);
        }
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onUserExitLinkMic(UserBean userBean) {
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onRefuseLinkMic(String uid, String toUid) {
        if (isMe(toUid)) {
            ToastUtil.show(R.string.chat_party_refused);
        }
    }

    @Override
    public void onAgreeLinkMic(String uid, String toUid) {
        if (isMe(toUid)) {
            setLinkMic(true);
        }
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onOpenLinkMicVoice(String uid) {
        // The microphone is reopened only while the user is still on the mic, so a late open
        // message cannot turn on a listener's microphone; closing below needs no such check.
        if (isMe(uid) && mIsLinkMic) {
            openMicVoice(true);
        }
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onCloseLinkMicVoice(String uid) {
        if (isMe(uid)) {
            openMicVoice(false);
        }
        mRoomCommonViewHolder.refreshUserList();
    }

    /**
     * 断网时离开房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkDisconnectEvent(NetworkDisconnectEvent event) {
        // Releases the room first, then opens the disconnect page and closes this one.
        release();
        NetworkDisconnectActivity.forward(mContext, WordUtil.getString(R.string.network_disconnected));
        close();
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer: first the anchor ranking, then the gift ranking. Only
        // then does it leave, directly if the end view is showing and otherwise through the exit
        // dialog.
        if (mAnchorRankViewHolder != null && mShowAnchorRank) {
            mShowAnchorRank = false;
            mAnchorRankViewHolder.removeFromParent();
            return;
        }
        if (mGiftRankViewHolder != null && mShowGiftRankView) {
            mShowGiftRankView = false;
            mGiftRankViewHolder.removeFromParent();
            return;
        }
        if (mShowRoomEndView) {
            close();
        } else {
            showExitDialog();
        }
    }
}
