/*
 * Holds one row inflated from the billboard rank item layout; init binds nothing, so the row shows
 * the layout exactly as inflated.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;

/**
 * 排行页里自己的那一行
 */
public class RankViewHolder extends AbsViewHolder {

    public RankViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recly_live_billboard_rank;
    }

    @Override
    public void init() {
    }
}
