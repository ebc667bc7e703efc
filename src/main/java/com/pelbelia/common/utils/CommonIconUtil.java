/*
 * Maps a sex code to a drawable from the application context; any code other than 1 or 2 gives
 * null, so callers must allow for no icon.
 */
package com.pelbelia.common.utils;

import android.graphics.drawable.Drawable;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;

/**
 * 常用图标
 */
public class CommonIconUtil {

    /**
     * 我的页面的性别图标：1 男，2 女，其他没有
     */
    public static Drawable getSexDrawableMine(int sex) {
        if (sex == 1) {
            return CommonAppContext.sInstance.getDrawable(R.drawable.ic_sex_male_mine);
        } else if (sex == 2) {
            return CommonAppContext.sInstance.getDrawable(R.drawable.ic_sex_female_mine);
        }
        return null;
    }
}
