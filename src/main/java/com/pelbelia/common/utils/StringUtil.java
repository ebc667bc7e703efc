/*
 * Small string helpers: an emptiness check that treats null and "" alike, concatenation of any
 * number of parts, and a file name built from the current time.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 拼接字符串
     */
    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            // StringBuilder.append turns a null part into the text null.
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 以时间生成文件名
     */
    public static String generateFileName() {
        // Gives 17 digits, from the year down to milliseconds, so names sort by time. Two calls in
        // the same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
