/*
 * Global 500 ms click throttle shared by all callers. Rejected clicks do not move the time, so
 * clicks at 0, 400 and 600 ms give true, false, true.
 */
package com.pelbelia.common.utils;

/**
 * 防止连续点击
 */
public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
