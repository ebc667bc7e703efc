package com.pelbelia.im.config;

/**
 * 通话状态：在语聊房或通话中时为忙
 */
public class CallConfig {

    private static boolean sIsBusy;

    public static void setIsBusy(boolean isBusy) {
        sIsBusy = isBusy;
    }
}
