/*
 * Keeps one TRTC voice session for the party room and passes its events to whichever
 * IPartyRoomView is attached. realInit binds the page and the shared TRTCCloud, and registers this
 * object as the listener. After that, enterRoom joins, setLocalMicSwitch turns the local
 * microphone on or off, and closeRoom or release leave. SDK callbacks come back through
 * onEnterRoom, onExitRoom and onUserVoiceVolume, and each is skipped while no view is attached.
 * mUserType records the current role and returns to USER_TYPE_NONE once the room is left.
 */
package com.pelbelia.common.presenter;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

/**
 * 语聊房的语音部分：进出 TRTC 房间、开关麦克风、各人的音量，结果交给 IPartyRoomView。
 * 单例，房间最小化时仍留在语音房间里，回到房间页时只换页面。
 */
public class ChatPartyRoomPresenter extends TRTCCloudListener {

    private static final String TAG = "ChatPartyRoomPresenter";
    public static final int USER_TYPE_NONE = 0;
    public static final int USER_TYPE_AUDIENCE = 1;
    public static final int USER_TYPE_ANCHOR = 2;
    /**
     * Milliseconds between volume reports; with 300, onUserVoiceVolume arrives about three times a
     * second.
     */
    private static final int VOLUME_INTERVAL = 300;

    private static ChatPartyRoomPresenter sInstance;
    private IPartyRoomView mPartyView;
    private TRTCCloud mTRTCCloud;
    private int mUserType = USER_TYPE_NONE;

    public static synchronized ChatPartyRoomPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new ChatPartyRoomPresenter();
        }
        return sInstance;
    }

    /**
     * Must run before enterRoom, which uses mTRTCCloud without a null check; the SDK is given the
     * application context rather than the page's own context.
     */
    public void realInit(IPartyRoomView view) {
        mPartyView = view;
        mTRTCCloud = TRTCCloud.sharedInstance(view.getContext().getApplicationContext());
        mTRTCCloud.setListener(this);
    }

    /**
     * Swaps only the page that receives callbacks; the SDK instance and room membership stay as
     * they are.
     */
    public void setIPartyView(IPartyRoomView view) {
        mPartyView = view;
    }

    /**
     * 以房主 uid 作房间号进入语音房间；房主进房即开麦，观众上麦后再开
     */
    public void enterRoom(int roomId, boolean isAnchor) {
        mUserType = isAnchor ? USER_TYPE_ANCHOR : USER_TYPE_AUDIENCE;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = CommonAppConfig.getInstance().getUid();
        params.roomId = roomId;
        params.role = isAnchor ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
        mTRTCCloud.enableAudioVolumeEvaluation(VOLUME_INTERVAL);
        if (isAnchor) {
            mTRTCCloud.startLocalAudio();
        }
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM);
    }

    public void setLocalMicSwitch(boolean isOn) {
        if (mTRTCCloud == null) {
            return;
        }
        if (isOn) {
            mTRTCCloud.startLocalAudio();
        } else {
            mTRTCCloud.stopLocalAudio();
        }
    }

    /**
     * 0 不在房间，1 观众，2 房主
     */
    public int getUserType() {
        return mUserType;
    }

    /**
     * 退出语音房间，退出后回调 exitSdkRoomSuccess
     */
    public void closeRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.exitRoom();
        }
    }

    /**
     * 离开房间并不再回调页面
     */
    public void release() {
        mPartyView = null;
        if (mTRTCCloud != null) {
            // The listener is removed before exitRoom, so onExitRoom never reaches this object;
            // for that reason mUserType is reset directly below.
            mTRTCCloud.setListener(null);
            mTRTCCloud.exitRoom();
            TRTCCloud.destroySharedInstance();
            mTRTCCloud = null;
        }
        mUserType = USER_TYPE_NONE;
    }

    @Override
    public void onEnterRoom(long result) {
        L.e(TAG, "onEnterRoom--->" + result);
        // Only a positive result calls enterSdkRoomSuccess; zero or negative results are only
        // logged.
        if (result > 0 && mPartyView != null) {
            mPartyView.enterSdkRoomSuccess();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // Reset here rather than in closeRoom, so the role stays set until the SDK confirms the
        // exit.
        mUserType = USER_TYPE_NONE;
        if (mPartyView != null) {
            mPartyView.exitSdkRoomSuccess();
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        if (mPartyView != null) {
            mPartyView.onLinkMicUserVoiceVolume(userVolumes, totalVolume);
        }
    }
}
