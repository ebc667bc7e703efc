/*
 * Plays one voice clip at a time per Context. getByContext keeps a single helper per Context in a
 * static map and, when the Context is a LifecycleOwner, registers it so that ON_DESTROY stops
 * playback and drops the map entry. play stops whatever is playing, then starts a new MediaPlayer
 * that begins once async preparation finishes and is released through stop on completion.
 * Listeners hear only about clips that start.
 */
package com.pelbelia.common.business.liveobsever;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.MediaPlayer;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个页面一个的语音播放：同时只放一段声音，页面销毁时停止
 */
public class LifeVoiceMediaHelper implements LifecycleObserver {

    /**
     * Keyed by Context. Entries are removed only in onDestroy, which runs automatically only when
     * the Context is a LifecycleOwner.
     */
    private static final Map<Context, LifeVoiceMediaHelper> sHelpers = new HashMap<>();
    private final Context mContext;
    private final List<SingleSoundListner> mListeners = new ArrayList<>();
    private MediaPlayer mPlayer;
    /**
     * -1 means nothing is playing; stop always resets it to that value.
     */
    private int mPlayingId = -1;

    private LifeVoiceMediaHelper(Context context) {
        mContext = context;
    }

    public static LifeVoiceMediaHelper getByContext(Context context) {
        LifeVoiceMediaHelper helper = sHelpers.get(context);
        if (helper == null) {
            helper = new LifeVoiceMediaHelper(context);
            sHelpers.put(context, helper);
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver(helper);
            }
        }
        return helper;
    }

    public void addSingleSoundLisnter(SingleSoundListner listener) {
        mListeners.add(listener);
    }

    /**
     * 播放 resId 这段声音；它正在放时再点就停下
     */
    public void play(int resId, String url) {
        // Read before stop, because stop resets mPlayingId. For example, while clip 5 plays,
        // play(5) stops it and returns, and play(7) stops 5 and starts 7.
        boolean same = resId == mPlayingId;
        stop();
        if (same) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            // The new player is released and mPlayingId stays -1, so a failed URL leaves nothing
            // playing.
            player.release();
            ToastUtil.show(R.string.voice_play_failed);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // Preparation runs asynchronously and start happens in onPrepared. The player is stored
        // right away so that a stop before preparation finishes still releases it.
        player.prepareAsync();
        mPlayer = player;
        mPlayingId = resId;
        for (SingleSoundListner listener : mListeners) {
            listener.single(resId);
        }
    }

    /**
     * 只留 resId 这段在放，别的（-1 即全部）停下
     */
    public void watchPlay(int resId) {
        if (mPlayingId != resId) {
            stop();
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingId = -1;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stop();
        sHelpers.remove(mContext);
    }

    public interface SingleSoundListner {
        void single(int resId);
    }
}
