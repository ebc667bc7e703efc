/*
 * Base for the single-layout quick adapters, built on BaseQuickAdapter's mData and
 * mLayoutInflater; holders are always created through createHolder, which the multi-layout
 * subclass reuses.
 */
package com.pelbelia.common.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout quick adapter. The layout is asked from getLayoutId when a row is created, so a
 * subclass may choose it from fields set after super(). setData replaces the rows with a copy of
 * the given list, appendData adds to the end.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseReclyViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
    }

    public abstract int getLayoutId();

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(getLayoutId(), parent);
    }

    @SuppressWarnings("unchecked")
    protected K createHolder(int layoutId, ViewGroup parent) {
        // Always builds a BaseReclyViewHolder; the cast to K only matches when K is
        // BaseReclyViewHolder itself.
        return (K) new BaseReclyViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    public void setData(List<T> data) {
        // Copying means later changes to the caller's list do not change the rows; null gives an
        // empty list.
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The start index is read before adding: 8 existing rows plus 3 new ones report an insert
        // at 8 of size 3.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public int size() {
        return mData.size();
    }
}
