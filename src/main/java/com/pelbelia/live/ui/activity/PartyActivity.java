/*
 * Base screen for a multi-user voice party room: it reads the room bean from the launching intent,
 * joins the voice SDK room through ChatPartyRoomPresenter, and sends chat, gift and mic-link
 * commands through mSocketClient. Incoming socket events add chat rows, play gift animations and
 * refresh the shared room view holder that subclasses create. Rank lists and the end-of-room panel
 * are built lazily over mContainerMain. Teardown depends on mIsToMinimize: when set, the presenter
 * and socket stay alive, and only the gift animation is released.
 */
package com.pelbelia.live.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.ShowLiveRoomFloatEvent;
import com.pelbelia.common.presenter.ChatPartyRoomPresenter;
import com.pelbelia.common.presenter.GiftAnimViewHolder;
import com.pelbelia.common.presenter.IPartyRoomView;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.im.config.CallConfig;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.socket.SocketLinkMicUtil;
import com.pelbelia.live.socket.SocketMessageListener;
import com.pelbelia.live.ui.dialog.LiveInputDialogFragment;
import com.pelbelia.live.ui.dialog.PartyGiftDialogFragment;
import com.pelbelia.live.ui.view.ChatPartyAnchorRankViewHolder;
import com.pelbelia.live.ui.view.ChatPartyEndViewHolder;
import com.pelbelia.live.ui.view.ChatPartyGiftRankViewHolder;
import com.pelbelia.live.ui.view.PartyRoomCommonViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 多人语聊直播
 */
public abstract class PartyActivity extends AbsActivity implements IPartyRoomView, SocketMessageListener,
        PartyGiftDialogFragment.ActionListener{

    private static final String TAG = "PartyActivity";

    public static final int ROOM_MANAGE_ROLE_MANAGER = 40;
    public static final int ROOM_MANAGE_ROLE_NORMAL = 30;

    protected String mStream;
    protected String mVotes;
    protected String mLiveUid;
    /**
     * Set from getRole() in initAndEnterSdkRoom; the value 1 makes enterRoom join as the anchor.
     */
    protected int mLiveRole;

    protected int mSelfUserRole;//当前用户在房间的权限

    /**
     * Read by release(): true keeps the SDK room and socket connected while the activity is
     * destroyed.
     */
    protected boolean mIsToMinimize;

    protected ChatPartyRoomPresenter mPartyPresenter;
    protected ProcessResultUtil mProcessResultUtil;
    protected ChatPartyBean mPartyBean;
    protected LiveChatAdapter mLiveChatAdapter;

    protected FrameLayout mContainerMain;
    protected FrameLayout mContainerGift;
    protected FrameLayout mContainerBottom;

    protected RecyclerView mReclyChat;

    protected boolean mShowGiftRankView;

    protected SocketClient mSocketClient;

    protected ChatPartyGiftRankViewHolder mGiftRankViewHolder;
    public ChatPartyAnchorRankViewHolder mAnchorRankViewHolder;
    public ChatPartyEndViewHolder mPartyEndViewHolder;
    public boolean mShowAnchorRank;
    public boolean mShowRoomEndView;
    /**
     * 房间信息的公共ViewHolder
     */
    protected PartyRoomCommonViewHolder mRoomCommonViewHolder;

    /**
     * Subclasses return the room role; only the comparison with 1 is used here, in
     * initAndEnterSdkRoom.
     */
    protected abstract int getRole();

    private GiftAnimViewHolder mGiftAnimViewHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires requestWindowFeature before content is added, so both window calls come
        // ahead of super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void main() {
        super.main();
        // The in-party flag is set before the bean check and cleared again in onDestroy.
        CommonAppConfig.getInstance().setInPartyRoom(true);
        mPartyBean = getIntent().getParcelableExtra("liveRoomBean");
        // Without a room bean there is no stream or uid, so the activity finishes before building
        // views or registering with EventBus.
        if(mPartyBean == null){
            finish();
            return;
        }
        mProcessResultUtil = new ProcessResultUtil(this);
        mStream = mPartyBean.getStream();
        mLiveUid = mPartyBean.getUid();
        initView();
        EventBus.getDefault().register(this);
    }

    public String getLiveUid(){
        return  mLiveUid;
    }

    public String getStream(){
        return  mStream;
    }

    private void initView() {
        mContainerGift = findViewById(R.id.fl_gift_container);
        //获取主容器
        mContainerMain = findViewById(R.id.fl_main_container);
    }

    /**
     * Requires main() to have set mPartyBean. A room restored from the minimized state only
     * reattaches this view to the presenter, while a fresh entry initialises it and joins, with
     * the uid parsed by Integer.valueOf, so a non-numeric uid throws NumberFormatException. The
     * float event is posted in both cases.
     */
    protected void initAndEnterSdkRoom() {
        mLiveRole = getRole();
        mPartyPresenter = ChatPartyRoomPresenter.getInstance();
        if(mPartyBean.isFromMinimize()){
            mPartyPresenter.setIPartyView(this);
        }else{
            mPartyPresenter.realInit(this);
            mPartyPresenter.enterRoom(Integer.valueOf(mLiveUid), mLiveRole == 1);
        }
        //直接添加悬浮框
        EventBus.getDefault().post(new ShowLiveRoomFloatEvent(mPartyBean));
    }

    public void openMicVoice(boolean isOn) {
        mPartyPresenter.setLocalMicSwitch(isOn);
    }

    /**
     * 打开礼物弹窗
     */
    public void openGiftDialog(UserBean user) {
        PartyGiftDialogFragment fragment = new PartyGiftDialogFragment();
        fragment.setActionListener(this);
        // With no target user the dialog gets no arguments bundle at all.
        if(user != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("userBean", user);
            fragment.setArguments(bundle);
        }
        fragment.setStream(mStream).setLiveUid(mLiveUid).show(getSupportFragmentManager());
    }

    public void openInputDialog(String atName){
        LiveInputDialogFragment chatFragment = new LiveInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("atName", atName);
        chatFragment.setArguments(bundle);
        chatFragment.show(getSupportFragmentManager());
    }

    public void sendChatMessage(String text) {
        SocketChatUtil.sendChatMessage(mSocketClient, text);
    }

    public void openGiftRankList() {
        // The holder is built once and reused; every call re-adds it to the container and reloads
        // its data.
        if(mGiftRankViewHolder == null){
            mGiftRankViewHolder = new ChatPartyGiftRankViewHolder(mContext, mContainerMain, mStream);
        }
        mGiftRankViewHolder.addToParent();
        mGiftRankViewHolder.loadData();
        mShowGiftRankView = true;
    }

    public void sendGiftMessage(int count, String id){
        SocketChatUtil.sendGiftMessage(mSocketClient, count, id, mLiveUid);
    }

    public void openAnchorRankView() {
        if(mAnchorRankViewHolder == null){
            mAnchorRankViewHolder = new ChatPartyAnchorRankViewHolder(mContext, mContainerMain, mStream);
        }
        mAnchorRankViewHolder.addToParent();
        mAnchorRankViewHolder.loadData();
        mShowAnchorRank = true;
    }

    public void showPartyRoomEndView() {
        // Unlike the rank views, the end panel is only attached and not reloaded on later calls.
        if(mPartyEndViewHolder == null){
            mPartyEndViewHolder = new ChatPartyEndViewHolder(mContext, mContainerMain, mStream, mPartyBean);
        }
        mPartyEndViewHolder.addToParent();
        mShowRoomEndView = true;
    }


    public void close(){
        // The busy flag is cleared before finishing, so it is reset even though onDestroy does not
        // touch it.
        CallConfig.setIsBusy(false);
        finish();
    }

    public void setToMinimize(boolean isToMinimize){
        this.mIsToMinimize = isToMinimize;
    }


    @Override
    public void onConnect(boolean successConn) {
        L.e(TAG, "socket----onConnect");
    }

    @Override
    public void onDisConnect() {
        L.e(TAG, "socket----onDisConnect");
    }

    @Override
    public void onChat(LiveChatBean chatBean) {
        L.e(TAG, "socket" + "onChat---->" + chatBean.getContent());
        if(mLiveChatAdapter != null){
            // Errors from adding or scrolling are printed and swallowed, so a bad message cannot
            // break the socket callback.
            try {
                mLiveChatAdapter.addData(chatBean);
                // Scrolls to the newest row: after the add, a size of 5 gives position 4, and an
                // empty list falls back to 0.
                int lastVisibleItem = mLiveChatAdapter.size() == 0 ? 0 : mLiveChatAdapter.size() - 1;
                mReclyChat.scrollToPosition(lastVisibleItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendGift(ChatReceiveGiftBean receiveGiftBean, LiveChatBean chatBean){
        L.e(TAG, "socket" + "--onSendGift---->" +receiveGiftBean.getGiftName());
        // The gift animation holder is created and attached on the first gift only, then reused.
        if(mGiftAnimViewHolder == null){
            mGiftAnimViewHolder = new GiftAnimViewHolder(this, mContainerGift);
            mGiftAnimViewHolder.addToParent();
        }
        mGiftAnimViewHolder.showGiftAnim(receiveGiftBean);
        // The common view holder is created by a subclass, so it may still be null here.
        if(mRoomCommonViewHolder != null){
            mRoomCommonViewHolder.refreshGiftCounts();
        }
    }

    public void release(){
        // When minimizing, the presenter and socket connection survive for the floating window;
        // the gift animation holder is released either way.
        if(!mIsToMinimize){
            if(mPartyPresenter != null) {
                L.e(TAG, "mPartyPresenter.release()---->");
                mPartyPresenter.release();
            }
            if(mSocketClient != null){
                mSocketClient.disConnect();
            }
        }
        if(mGiftAnimViewHolder != null){
            mGiftAnimViewHolder.release();
        }
    }

    @Override
    public void onUserEnterOrExit(UserBean u) {
        if(mRoomCommonViewHolder != null){
            mRoomCommonViewHolder.refreshUserList();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event arrives while release() tears down the presenter and
        // socket.
        EventBus.getDefault().unregister(this);
        release();
        CommonAppConfig.getInstance().setInPartyRoom(false);
        super.onDestroy();
    }

    @Override
    public void exitSdkRoomSuccess() {
        L.e(TAG, "exitSdkRoomSuccess----->");
    }

    @Override
    public void enterSdkRoomSuccess() {
        L.e(TAG, "enterSdkRoomSuccess----->");
    }

    /**
     * 踢掉用户连麦
     */
    public void kickUserLinkMic(String toUid) {
        SocketLinkMicUtil.anchorKickUserMic(mSocketClient, toUid);
    }

    public void anchorInviteUserLinkMic(String toUid) {
        SocketLinkMicUtil.anchorInviteUpMic(mSocketClient, toUid);
    }

    public void openLinkMicVoice(String toUid) {
        SocketLinkMicUtil.openLinkMicVoice(mSocketClient, toUid);
    }

    public void closeLinkMicVoice(String toUid) {
        SocketLinkMicUtil.closeLinkMicVoice(mSocketClient, toUid);
    }
}
