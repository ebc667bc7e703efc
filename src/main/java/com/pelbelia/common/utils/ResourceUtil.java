/*
 * Loads a drawable from the application context and can give it bounds of its intrinsic size.
 */
package com.pelbelia.common.utils;

import android.graphics.drawable.Drawable;

import com.pelbelia.common.CommonAppContext;

/**
 * 取资源
 */
public class ResourceUtil {

    /**
     * @param setBounds 是否按图片本身的大小设置边界（给 TextView 的 compound drawable 用）
     */
    public static Drawable getDrawable(int res, boolean setBounds) {
        Drawable drawable = CommonAppContext.sInstance.getDrawable(res);
        // setCompoundDrawables draws with the drawable's bounds, so without them the drawable
        // would not show; a null drawable is returned as it is.
        if (setBounds && drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
