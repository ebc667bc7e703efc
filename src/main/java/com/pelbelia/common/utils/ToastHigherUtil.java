/*
 * Shows a short toast centred on the screen through the application context. Null or empty text
 * shows nothing.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelbelia.common.CommonAppContext;

/**
 * 显示在屏幕中部的提示
 */
public class ToastHigherUtil {

    public static void show(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast toast = Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
