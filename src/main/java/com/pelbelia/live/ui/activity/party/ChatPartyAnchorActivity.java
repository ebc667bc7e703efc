/*
 * Runs the host side of a chat party room. main() adds the host bottom bar, enters the SDK room,
 * and then either reattaches to or connects the shared socket client. The server is told "1" when
 * the SDK room is entered and "0" when it is left. Closing sends stopParty and then closes through
 * mPartyPresenter whatever the result. A later SDK exit shows the end view and releases unless
 * that view is already up. Back presses, the more dialog, socket link-mic callbacks and EventBus
 * events all lead into this same close and refresh path, using flags such as mShowRoomEndView that
 * this class reads but does not declare.
 */
package com.pelbelia.live.ui.activity.party;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.activity.NetworkDisconnectActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.CloseLiveRoomFloatWindowEvent;
import com.pelbelia.common.event.ExitMiniLiveHomeEvent;
import com.pelbelia.common.event.NetworkDisconnectEvent;
import com.pelbelia.common.event.ShowLiveRoomFloatWindowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.config.CallConfig;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.socket.SocketLinkMicUtil;
import com.pelbelia.live.ui.dialog.ChatPartyBulletinLstDialogFragment;
import com.pelbelia.live.ui.dialog.PartyAnchorMoreDialogFragment;
import com.pelbelia.live.ui.view.ChatPartyRoomEditBulletinViewHolder;
import com.pelbelia.live.ui.view.PartyAnchorBottomViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/live/ChatPartyAnchorActivity")
public class ChatPartyAnchorActivity extends ChatPartyActivity {

    private static final String TAG = "ChatPartyAnchorActivity";
    /**
     * Created on first use in showLoading and reused afterwards, so only one loading dialog exists
     * per activity.
     */
    private Dialog mLoading;
    /**
     * Built once in openEditBulletin and then re-added to mContainerMain on each later open.
     */
    private ChatPartyRoomEditBulletinViewHolder mEditBulletinViewHolder;
    /**
     * True while the edit bulletin view is attached; onBackPressed reads it to remove that view
     * before it offers to exit.
     */
    private boolean mShowBulletinViewHolder;


    public static void forward(Context context, ChatPartyBean liveRoomBean) {
        Intent intent = new Intent(context, ChatPartyAnchorActivity.class);
        // The party bean travels in the intent under the "liveRoomBean" key.
        intent.putExtra("liveRoomBean", liveRoomBean);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        // The parent's setup runs before the anchor bar is attached and the room and socket are
        // started.
        super.main();
        PartyAnchorBottomViewHolder anchorBottomViewHolder = new PartyAnchorBottomViewHolder(mContext, mContainerBottom);
        anchorBottomViewHolder.addToParent();
        initRoom();
    }
    /**
     * 主播状态切换
     */
    private void changeLive(final String type) {
        // The outcome is only logged when code is 0; a failed status change is not retried and
        // does not stop the room flow.
        LiveHttpUtil.changeLive(type, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    L.e(TAG, "changeLive--->" + type);
                }
            }
        });
    }

    /**
     * 进入SDK房间并连接socket
     */
    private void initRoom() {
        initAndEnterSdkRoom();
        mSocketClient = SocketClient.getInstance();
        // When the room was minimized, the existing socket connection is kept and only its
        // listener is pointed at this activity; otherwise the client is initialised with the
        // party's chat server and connected with mLiveUid and mStream.
        if (mIsToMinimize) {//如果是主播开播最小化然后关播再点击新建房间时
            mSocketClient.setSocketListener(this);
        } else {
            mSocketClient.init(mPartyBean.getChatserver(), this);
            mSocketClient.connect(mLiveUid, mStream);
        }

        mRoomCommonViewHolder.setPartyData(mPartyBean);
    }

    @Override
    public void onChargeClick() {
        RouteUtil.forwardMyCoin();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void exitSdkRoomSuccess() {
        super.exitSdkRoomSuccess();
        L.e(TAG, "exitSdkRoomSuccess--->");
        // The server status is set to "0" on every SDK exit, even when the end view is already
        // showing.
        changeLive("0");
        // 未进入回显房间时
        if (!mShowRoomEndView) {
            // The end view is shown and resources are released only once: if mShowRoomEndView is
            // already true, both steps are skipped.
            showPartyRoomEndView();
            release();
        }
    }

    @Override
    public void enterSdkRoomSuccess() {
        L.e(TAG, "enterSdkRoomSuccess--->");
        changeLive("1");
    }

    @Override
    protected int getRole() {
        // Returns 1, the role value this activity reports for the host.
        return 1;
    }

    @Override
    public void onBackPressed() {
        // Each press closes at most one layer, in this order: anchor rank, then gift rank, then
        // the edit bulletin view, and only after those the exit dialog.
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

        // 如果在回显房间
        if (mShowRoomEndView) {
            // Clears the call busy flag before leaving the end view, since the room is over.
            CallConfig.setIsBusy(false);
            finish();
        } else {
            if (mEditBulletinViewHolder != null && mShowBulletinViewHolder) {
                mEditBulletinViewHolder.removeFromParent();
                mShowBulletinViewHolder = false;
                return;
            }
            showExitDialog();
        }
    }


    /**
     * 打开编辑公告列表窗口
     */
    public void openEditBulletinDialog() {
        // The list dialog is scoped to this room by passing mStream.
        new ChatPartyBulletinLstDialogFragment()
                .setStreamId(mStream)
                .show(getSupportFragmentManager());
    }


    /**
     * 打开编辑公告窗口
     */
    public void openEditBulletin() {
        if (mEditBulletinViewHolder == null) {
            mEditBulletinViewHolder = new ChatPartyRoomEditBulletinViewHolder(mContext, mContainerMain, mStream);
        }
        mEditBulletinViewHolder.addToParent();
        mShowBulletinViewHolder = true;

    }


    /**
     * 推送更新公告信息弹幕
     */
    public void sendUpdateBulletin(String content) {
        // Broadcasts the new bulletin text through the room socket so that other members see it.
        SocketChatUtil.sendBulletinMessage(mSocketClient, content);
    }

    /**
     * 更多按钮
     */
    public void showExitDialog() {
        PartyAnchorMoreDialogFragment fragment = new PartyAnchorMoreDialogFragment();
        // Choosing exit in the more dialog runs the same closePartyRoom path as onAnchorInvalid.
        fragment.setRoomBtnMoreListener(new PartyAnchorMoreDialogFragment.RoomBtnMoreListener() {
            @Override
            public void onExitClick() {
                closePartyRoom();
            }
        });
        fragment.setIsAnchor(true, mLiveUid).show(getSupportFragmentManager());
    }

    /**
     * 关播操作
     */
    private void closePartyRoom() {

        showLoading();
        // Both result branches call closeRoom, so a non-zero server code still takes the host out
        // of the room; the loading dialog is hidden in onFinish.
        LiveHttpUtil.stopParty(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    L.e(TAG, "关播接口stopParty---->");
                    mPartyPresenter.closeRoom();
                } else { // 回调异常
                    mPartyPresenter.closeRoom();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void showLoading() {
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.uploading));
        }
        // Calling this twice does not stack dialogs; a second call while the dialog is showing
        // does nothing.
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    private void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onAnchorInvalid() {
        // When the server reports the host as invalid, the room is closed just as if the host had
        // pressed exit.
        closePartyRoom();
    }

    @Override
    public void onAnchorSetManager(String toUid) {

        // 设置完管理员刷新用户列表
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onUserApplyLinkMic(UserBean userBean) {
        // A user's link-mic request is only logged here; the host answers through
        // acceptUserApplyLinkMic or refuseUserApplyLinkMic.
        L.e(TAG, "onUserApplyLinkMic--->");
    }

    @Override
    public void onRefuseLinkMic(String uid, String toUid) {

    }

    @Override
    public void onKickUserLinkMic(String linkMicId) {
        // Every change to the link-mic seats refreshes the whole user list rather than patching a
        // single entry.
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onUserExitLinkMic(UserBean userBean) {
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onAgreeLinkMic(String uid, String toUid) {
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onCloseLinkMicVoice(String uid) {
        mRoomCommonViewHolder.refreshUserList();
    }

    @Override
    public void onOpenLinkMicVoice(String uid) {
        mRoomCommonViewHolder.refreshUserList();
    }


    @Override
    public void onAnchorInviteLinkMic(String toUid) {

    }

    /**
     * 连麦申请 主播接受用户连麦请求
     */
    public void acceptUserApplyLinkMic(String uid, String userName, String avatar) {
        L.e(TAG, "acceptUserApplyLinkMic---->" + WordUtil.getString(R.string.chat_party_32, userName));
        // The host first posts a visible chat line naming the user, then sends the accept command
        // for that uid.
        SocketChatUtil.sendShowMessage(mSocketClient, WordUtil.getString(R.string.chat_party_32, userName));
        SocketLinkMicUtil.acceptLinkMic(mSocketClient, uid);
    }

    /**
     * 连麦申请 主播拒绝用户连麦请求
     */
    public void refuseUserApplyLinkMic(String uid, String userName, String avatar) {
        // Same order as acceptance: a chat line with the user name first, then the refuse command.
        SocketChatUtil.sendShowMessage(mSocketClient, WordUtil.getString(R.string.chat_party_33, userName));
        SocketLinkMicUtil.refuseLinkMic(mSocketClient, uid);
    }

    /**
     * 更新主播声音状态
     */
    public void updateAnchorVoiceStatus(boolean micOpen) {
        // Guarded because the room view holder may not exist yet when the mic state changes.
        if (mRoomCommonViewHolder != null) {
            mRoomCommonViewHolder.setAnchorAvatarVoiceIcon(micOpen);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkDisconnectEvent(NetworkDisconnectEvent event) {
        L.e(TAG, "断网关播");
        // Closes the room and releases resources before opening the disconnect screen and
        // finishing, so nothing from this room is still active afterwards.
        mPartyPresenter.closeRoom();
        release();
        NetworkDisconnectActivity.forward(mContext, WordUtil.getString(R.string.network_disconnected));
        finish();
    }


    //最小化之后恢复并关播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseLiveRoomFloatWindowEvent(CloseLiveRoomFloatWindowEvent event) {
        close();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitMiniHomeEvent(ExitMiniLiveHomeEvent event) {
        // Marks the room as minimized before close(), then posts a float window event with "1" so
        // the room can continue in a floating window.
        setToMinimize(true);
        close();
        EventBus.getDefault().post(new ShowLiveRoomFloatWindowEvent("1"));
    }


    /**
     * Brought back from the float view: the room is no longer minimized, so leaving it releases it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setToMinimize(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gift counts are reloaded on every resume, so they are current after returning from
        // screens such as the coin page opened by onChargeClick.
        if (mRoomCommonViewHolder != null) {
            mRoomCommonViewHolder.refreshGiftCounts();
        }
    }
}
