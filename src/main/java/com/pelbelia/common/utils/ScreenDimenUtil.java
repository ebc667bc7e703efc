/*
 * Gives the screen width in pixels, read from the application context's display metrics through
 * one shared instance.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

/**
 * 屏幕尺寸
 */
public class ScreenDimenUtil {

    private static final ScreenDimenUtil sInstance = new ScreenDimenUtil();

    public static ScreenDimenUtil getInstance() {
        return sInstance;
    }

    /**
     * 屏幕宽度，像素
     */
    public int getScreenWdith() {
        return CommonAppContext.sInstance.getResources().getDisplayMetrics().widthPixels;
    }
}
