/*
 * Flags a tap as a double click when the previous call had the same id and came less than 1000 ms
 * earlier. Every call updates the time and id, so taps on id 5 at 0, 800 and 1500 ms give false,
 * true, true.
 */
package com.pelbelia.common.utils;

/**
 * 同一个按钮 1 秒内的再次点击算连点
 */
public class ButtonUtils {

    private static long sLastClickTime;
    private static int sLastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long now = System.currentTimeMillis();
        boolean fast = buttonId == sLastButtonId && now - sLastClickTime < 1000;
        sLastClickTime = now;
        sLastButtonId = buttonId;
        return fast;
    }
}
