/*
 * Error-level logging helpers; the one-argument form logs under the tag "log".
 */
package com.pelbelia.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "log";

    public static void e(String s) {
        Log.e(TAG, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, s);
    }
}
