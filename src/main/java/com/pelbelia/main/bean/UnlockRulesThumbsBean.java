/*
 * Wraps one image URL from the unlock rules; isEqual compares it null-safely, so two null thumbs
 * count as equal.
 */
package com.pelbelia.main.bean;

import android.text.TextUtils;

/**
 * 套餐弹窗顶部的图片
 */
public class UnlockRulesThumbsBean {

    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isEqual(UnlockRulesThumbsBean bean) {
        return bean != null && TextUtils.equals(thumb, bean.getThumb());
    }
}
