/*
 * Steps an ImageView through an array of drawables by turning a float animator's value into a
 * frame index. The chained setters configure one shared animator, anim chooses the view, start and
 * reverse play it, and release detaches it. The listener reads mTarget on each update, so a new
 * target takes effect at the next frame.
 */
package com.pelbelia.common.custom;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * 按进度把一组图片依次设给目标 ImageView：start 播到最后一帧，reverse 播回第一帧
 */
public class ValueFrameAnimator {

    private final Drawable[] mFrames;
    private final ValueAnimator mAnimator;
    private ImageView mTarget;

    private ValueFrameAnimator(Drawable[] frames) {
        mFrames = frames;
        // The value runs over frame indices. With 5 frames it goes from 0 to 4; 2.4 rounds to
        // frame 2 and 2.5 rounds to frame 3.
        mAnimator = ValueAnimator.ofFloat(0, frames.length - 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTarget != null) {
                    // 回弹插值会越过两端，帧号限制在范围内
                    int index = Math.round((Float) animation.getAnimatedValue());
                    mTarget.setImageDrawable(mFrames[Math.max(0, Math.min(mFrames.length - 1, index))]);
                }
            }
        });
    }

    public static ValueFrameAnimator ofFrameAnim(Drawable[] frames) {
        return new ValueFrameAnimator(frames);
    }

    public ValueFrameAnimator setSingleInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    public ValueFrameAnimator durcation(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    /**
     * 换目标：正在播的动画停在原目标上
     */
    public void anim(ImageView target) {
        if (mTarget != target) {
            // end() pushes the final value through the listener while mTarget is still the old
            // view, so that view is left on its end frame.
            mAnimator.end();
        }
        mTarget = target;
    }

    public void start() {
        mAnimator.start();
    }

    public void reverse() {
        mAnimator.reverse();
    }

    public void release() {
        // Once removeAllUpdateListeners has run, this instance changes no image, even if it is
        // started again.
        mAnimator.cancel();
        mAnimator.removeAllUpdateListeners();
        mTarget = null;
    }
}
