/*
 * Base for the visitor page's lists; it adds nothing of its own and hands the context and parent
 * view straight to AbsMainViewHolder.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsMainViewHolder;

/**
 * 访客页的各个列表，由 MyMeetActivity 切换显示
 */
public abstract class AbsMeetListViewHolder extends AbsMainViewHolder {

    public AbsMeetListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
