/*
 * Multi-layout form of the project's quick adapter: each row's view type is its item's getItemType
 * value, and the holder for a row is created from the layout registered for that type, through
 * BaseRecyclerAdapter.createHolder.
 */
package com.pelbelia.common.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Quick adapter with one layout per item type: each item's getItemType picks the layout registered
 * for it with addItemType.
 */
public abstract class BaseMutiRecyclerAdapter<T extends MultiItemEntity, K extends BaseReclyViewHolder>
        extends BaseRecyclerAdapter<T, K> {

    /**
     * Maps item type to layout id; filled by subclasses, usually in their constructor.
     */
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMutiRecyclerAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    /** Unused here: layouts come from addItemType. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type becomes the view type, so rows of one item type share recycled holders.
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every item type must be registered with addItemType before rows are created, because
        // SparseIntArray returns 0 for an unknown key and 0 is not a layout.
        return createHolder(mLayouts.get(viewType), parent);
    }
}
