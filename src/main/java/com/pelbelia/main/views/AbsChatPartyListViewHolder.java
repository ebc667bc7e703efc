/*
 * Base for the lists on the party room list page; it adds nothing and passes the context and
 * parent view to AbsMainViewHolder.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsMainViewHolder;

/**
 * 派对房间列表页里各个列表的基类
 */
public abstract class AbsChatPartyListViewHolder extends AbsMainViewHolder {

    public AbsChatPartyListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
