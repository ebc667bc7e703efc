/*
 * Holds one process-wide busy flag in a static field set by setIsBusy.
 */
package com.pelbelia.im.config;

/**
 * 通话状态：进出语聊房时记下是否忙
 */
public class CallConfig {

    private static boolean sIsBusy;

    public static void setIsBusy(boolean isBusy) {
        sIsBusy = isBusy;
    }
}
