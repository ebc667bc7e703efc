// Small stand-in replacing the com.tencent.trtc voice SDK: no audio is sent or received.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * One shared room client. Entering and leaving answer on the main thread; with volume evaluation
 * on, the local user is reported at volume 0 every interval while in a room with local audio
 * started.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mAudioStarted;
    private int mVolumeInterval;

    private final Runnable mVolumeTask = new Runnable() {
        @Override
        public void run() {
            if (mParams == null || mVolumeInterval <= 0) {
                return;
            }
            if (mListener != null) {
                ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
                if (mAudioStarted) {
                    TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
                    info.userId = mParams.userId;
                    volumes.add(info);
                }
                // Every entry keeps volume 0 and totalVolume is 0, as no microphone is read; the
                // real SDK reports measured levels.
                mListener.onUserVoiceVolume(volumes, 0);
            }
            mMainHandler.postDelayed(this, mVolumeInterval);
        }
    };

    /**
     * The Context is not used here.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mMainHandler.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /** Answers onEnterRoom: the elapsed ms (at least 1), or -1 with onError when params is null. */
    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params == null) {
                    if (mListener != null) {
                        mListener.onError(-1, "enterRoom: params is null", null);
                        mListener.onEnterRoom(-1);
                    }
                    return;
                }
                mParams = params;
                if (mListener != null) {
                    // No server is reached, so the time reported is only the wait until this post
                    // ran on the main thread, raised to at least 1.
                    mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
                }
                restartVolumeTask();
            }
        });
    }

    /** Answers onExitRoom(0). */
    public void exitRoom() {
        mMainHandler.removeCallbacks(mVolumeTask);
        mParams = null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onExitRoom(0);
                }
            }
        });
    }

    public void startLocalAudio() {
        mAudioStarted = true;
    }

    public void stopLocalAudio() {
        mAudioStarted = false;
    }

    /** intervalMs <= 0 turns the volume reports off. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeInterval = intervalMs;
        restartVolumeTask();
    }

    private void restartVolumeTask() {
        mMainHandler.removeCallbacks(mVolumeTask);
        if (mParams != null && mVolumeInterval > 0) {
            mMainHandler.postDelayed(mVolumeTask, mVolumeInterval);
        }
    }
}
