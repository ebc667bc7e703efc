/*
 * Callbacks that ChatPartyRoomPresenter sends to the page; realInit reads getContext to get the
 * application context for TRTCCloud.
 */
package com.pelbelia.common.presenter;

import android.content.Context;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * 语聊房页面：ChatPartyRoomPresenter 把语音房间的结果交给它
 */
public interface IPartyRoomView {

    Context getContext();

    void enterSdkRoomSuccess();

    void exitSdkRoomSuccess();

    void onLinkMicUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);
}
