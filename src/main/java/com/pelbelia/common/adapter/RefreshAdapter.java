/*
 * Shared row storage for the simple list adapters, with a 500 ms guard that subclasses can use
 * against repeated clicks.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged list adapters: holds the rows in mList, which setList replaces, insertList
 * extends and clearData empties. Subclasses create and bind their own holders.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;
    /**
     * Starting at -500 makes the first canClick call always pass, since the elapsed time is never
     * negative and now minus -500 is at least 500.
     */
    private long mLastClickTime = -500;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // If the caller passes back the list returned by getList, clearing it first would also
        // empty the source, so the contents are kept and only a redraw happens.
        if (list != mList) {
            mList.clear();
            // A null list leaves the adapter empty.
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Adds rows at the end; rows are last, so this also holds for adapters with a leading header. */
    public void insertList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mList.addAll(list);
        // The start index is counted after adding: 10 rows plus 5 new gives a count of 15, so rows
        // 10 to 14 are reported as inserted.
        notifyItemRangeInserted(getItemCount() - list.size(), list.size());
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** False when called again within 500 ms of the last accepted click. */
    protected boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: an accepted click at 10000 ms blocks calls until 10499 ms; a call at 10500 ms
        // passes and becomes the new reference time.
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
