/*
 * Resolves string resources through the application context, optionally filling the resource's
 * format placeholders with the given arguments.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

/**
 * 取字符串资源
 */
public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }

    public static String getString(int res, Object... args) {
        return CommonAppContext.sInstance.getString(res, args);
    }
}
