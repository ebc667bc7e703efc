/*
 * Recommend tab: reuses the follow feed's whole setup and only swaps its three hooks, so rows get
 * fromType 1, their own empty text, and pages from getRecommendDynamics.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.http.DynamicHttpUtil;
import com.pelbelia.main.R;

import java.util.List;

import io.reactivex.Observable;

/**
 * 广场-推荐：所有人的动态，新的在前，带更多按钮（删除自己的、举报别人的）
 */
public class MainSquareRecommendViewHolder extends MainSquareFollowViewHolder {

    public MainSquareRecommendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getFromType() {
        // 1 instead of the parent's 0 changes which buttons MyDynamicAdapter_Old draws on each
        // row.
        return 1;
    }

    @Override
    protected int getEmptyTip() {
        return R.string.dynamic_empty;
    }

    @Override
    protected Observable<List<MyDynamicBean>> getDynamics(int p) {
        return DynamicHttpUtil.getRecommendDynamics(p);
    }
}
