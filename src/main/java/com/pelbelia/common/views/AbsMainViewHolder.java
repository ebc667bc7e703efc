/*
 * Adds to the base view holder a shown flag and an empty loadData hook that subclasses override.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 主页各个 tab 的基类，第一次显示时加载数据
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    /**
     * Starts false and changes only through setShowed, so the caller decides when the first
     * showing happened and when to call loadData.
     */
    private boolean mShowed;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }

    public boolean isShowed() {
        return mShowed;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }
}
