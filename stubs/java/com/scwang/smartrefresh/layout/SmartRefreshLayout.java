// Small stand-in replacing the com.scwang.smartrefresh.layout library: only what this project calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Wraps one content view. Pulling down past the header's height while the content is at its top
 * starts a refresh (onRefresh) that stays open until finishRefresh; pulling up past the footer's
 * height (the header's when there is no footer) while the content is at its bottom starts a
 * load-more (onLoadMore) until finishLoadMore.
 * The pull is followed at half the finger's distance.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int mTouchSlop;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnMultiPurposeListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;
    private int mOffset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // attrs only reaches ViewGroup: no refresh attributes are read from XML, unlike the
        // library.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** The footer is laid out just below the content. */
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** When false, load-more is only offered if the content is long enough to scroll. */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Accepted and ignored: the footer always hides when a load-more finishes. */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    /** Accepted and ignored: there is no over-scroll bounce here. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return false;
        }
        // The header opens at once and onRefresh runs before autoRefresh returns; the library
        // animates the header down first and calls onRefresh after.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // The header snaps shut at once; the library animates it closed, after a short delay.
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mLoading) {
            mLoading = false;
            moveTo(0);
            if (mRefreshFooter != null) {
                mRefreshFooter.onStateChanged(RefreshFooter.STATE_PULL);
            }
        }
        return this;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isEdge(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean isEdge(View child) {
        return child == mRefreshHeader.getView() || mRefreshFooter != null && child == mRefreshFooter.getView();
    }

    private int footerHeight() {
        return mRefreshFooter == null ? headerHeight() : mRefreshFooter.getView().getMeasuredHeight();
    }

    private int headerHeight() {
        return mRefreshHeader.getView().getMeasuredHeight();
    }

    private boolean canLoadMore(View content) {
        return mEnableLoadMore && content != null && !content.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isEdge(child)) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == mRefreshHeader.getView() ? -child.getMeasuredHeight() : isEdge(child) ? b - t : 0;
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (mRefreshing) {
            mOffset = headerHeight();
            scrollTo(0, -mOffset);
        } else if (mLoading) {
            mOffset = -footerHeight();
            scrollTo(0, -mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoading) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        View content = getContent();
        return dy > mTouchSlop && mEnableRefresh && (content == null || !content.canScrollVertically(-1))
                || dy < -mTouchSlop && canLoadMore(content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && !mLoading) {
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    if (offset > 0 && !mEnableRefresh || offset < 0 && !canLoadMore(getContent())) {
                        offset = 0;
                    }
                    mDragging = true;
                    moveTo(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        int height = headerHeight();
        if (mOffset > 0 && mOffset >= height) {
            startRefresh();
        } else if (mOffset < 0 && -mOffset >= footerHeight()) {
            mLoading = true;
            moveTo(-footerHeight());
            if (mRefreshFooter != null) {
                mRefreshFooter.onStateChanged(RefreshFooter.STATE_LOADING);
            }
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            moveTo(0);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        moveTo(headerHeight());
        mRefreshHeader.onStateChanged(RefreshHeader.STATE_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        scrollTo(0, -offset);
        if (offset < 0) {
            if (mRefreshFooter != null && !mLoading) {
                mRefreshFooter.onStateChanged(-offset >= footerHeight() ? RefreshFooter.STATE_RELEASE : RefreshFooter.STATE_PULL);
            }
            return;
        }
        int height = headerHeight();
        if (!mRefreshing) {
            mRefreshHeader.onStateChanged(offset >= height && offset > 0
                    ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULL);
        }
        if (mListener != null) {
            // The pull is not capped and maxDragHeight repeats the header height; the library
            // limits the drag and reports a maximum larger than the header.
            mListener.onHeaderMoving(mRefreshHeader, mDragging, height == 0 ? 0 : offset / (float) height,
                    offset, height, height);
        }
    }
}
