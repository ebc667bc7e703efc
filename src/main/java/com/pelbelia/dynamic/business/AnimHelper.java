/*
 * Turns an array of drawable ids into drawables for frame animation. LIKE_ANIM_LIST lists the like
 * frames in play order.
 */
package com.pelbelia.dynamic.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pelbelia.dynamic.R;

/**
 * 帧动画的图片
 */
public class AnimHelper {

    /**
     * 点赞：从未赞到已赞
     */
    public static final int[] LIKE_ANIM_LIST = {
            R.drawable.ic_zan_0, R.drawable.ic_zan_1, R.drawable.ic_zan_2, R.drawable.ic_zan_3
    };

    /**
     * The output keeps the input's order and length, so index i is frame i. An empty array gives
     * an empty result.
     */
    public static Drawable[] createDrawableArray(Context context, int[] resArray) {
        Drawable[] drawables = new Drawable[resArray.length];
        for (int i = 0; i < resArray.length; i++) {
            drawables[i] = ContextCompat.getDrawable(context, resArray[i]);
        }
        return drawables;
    }
}
