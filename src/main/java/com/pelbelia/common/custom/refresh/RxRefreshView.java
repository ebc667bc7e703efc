package com.pelbelia.common.custom.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带刷新的列表
 */
public class RxRefreshView<T> extends FrameLayout {

    public RxRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * RecyclerView 的布局设置
     */
    public static class ReclyViewSetting {

        private RecyclerView.LayoutManager mLayoutManager;

        private ReclyViewSetting(RecyclerView.LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
        }

        public static ReclyViewSetting createLinearSetting(Context context) {
            return new ReclyViewSetting(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }

        public void settingRecyclerView(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
    }
}
