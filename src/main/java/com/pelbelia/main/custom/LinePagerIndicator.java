/*
 * Subclasses the library's line indicator only to set its paint to white in the constructor, so
 * drawing starts white.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.graphics.Color;

/**
 * 标题下的圆角线，模式与偏移同 MagicIndicator 的 LinePagerIndicator；没设颜色时为白色
 */
public class LinePagerIndicator extends net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator {

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }
}
