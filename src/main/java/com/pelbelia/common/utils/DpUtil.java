/*
 * Converts dp to pixels with the screen density, rounding to the nearest value: at density 3, 10.3
 * dp gives 30.9 + 0.5, which is cast to 31.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

/**
 * dp 转 px
 */
public class DpUtil {

    public static int dp(float dpVal) {
        return (int) (CommonAppContext.sInstance.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    public static int dp2px(int dpVal) {
        return dp(dpVal);
    }
}
