// Small stand-in replacing the com.tencent.trtc voice SDK: no audio is sent or received.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

/** Callbacks of TRTCCloud, all on the main thread; override what is needed. */
public abstract class TRTCCloudListener {

    /** result > 0: entered, after that many ms; result < 0: failed. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }
}
