/*
 * Shares a local image through ShareSDK and reports the result once through a Boolean
 * CommonCallback. Every platform outcome goes through mListener into post, which moves it to the
 * main thread and reads mCallback only when the posted task runs. That is why release can stop
 * delivery at any point.
 */
package com.pelbelia.common.mob;

import android.os.Handler;
import android.os.Looper;

import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.L;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 通过 ShareSDK 分享，结果在主线程回调：true 成功，false 失败或取消
 */
public class MobShareUtil {

    public static final String TYPE_WX = "wx";
    public static final String TYPE_WX_PYQ = "wchat";
    public static final String TYPE_QQ = "qq";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one callback is kept: a second shareImage before the first finishes sends both results
     * to the newer callback.
     */
    private CommonCallback<Boolean> mCallback;

    private final PlatformActionListener mListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            post(true);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            L.e("MobShareUtil", platform.getName() + " : " + throwable);
            post(false);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            post(false);
        }
    };

    /**
     * 分享一张本地图片到 type 对应的平台
     */
    public void shareImage(String type, String imagePath, CommonCallback<Boolean> callback) {
        mCallback = callback;
        // "qq" maps to QQ and "wchat" to WechatMoments; "wx" and any other value, including null,
        // fall back to Wechat.
        Platform platform = ShareSDK.getPlatform(TYPE_QQ.equals(type) ? "QQ" : TYPE_WX_PYQ.equals(type) ? "WechatMoments" : "Wechat");
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(imagePath);
        platform.setPlatformActionListener(mListener);
        platform.share(params);
    }

    private void post(final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.callback(success);
                }
            }
        });
    }

    /**
     * 页面关闭后不再回调
     */
    public void release() {
        mCallback = null;
        // Clears posted results that have not run yet; together with the null callback, nothing
        // reaches the page afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
