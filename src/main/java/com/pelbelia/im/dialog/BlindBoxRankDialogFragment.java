/*
 * Shows a bottom-sheet ranking of blind-box spenders that loads page by page and opens a user's
 * home page on tap. init wires up the close button and gives CommonRefreshView a DataHelper. The
 * helper supplies one shared adapter, fetches page p through ImHttpUtil.getLotteryRankList, and
 * turns the reply's info strings into LotteryRanksBean objects. initData then starts the first
 * load. The fragment itself is the adapter's click listener, and onDestroy cancels any request
 * still tagged getLotteryRankList.
 */
package com.pelbelia.im.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LotteryRank_Adapter;
import com.pelbelia.im.bean.LotteryRanksBean;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 盲盒排行：按开盒花费的钻石排列用户，点一行打开他的主页
 */
public class BlindBoxRankDialogFragment extends AbsDialogFragment implements OnItemClickListener<LotteryRanksBean> {

    private CommonRefreshView mRefreshView;
    private LotteryRank_Adapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_bb;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Slides in from the bottom, spans the full width and is only as tall as its content.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        findViewById(R.id.img_close_rank_bb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRefreshView = findViewById(R.id.refresh_rank_bb);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LotteryRanksBean>() {
            @Override
            public RefreshAdapter<LotteryRanksBean> getAdapter() {
                // The adapter is created on the first request only, so every refresh and load-more
                // reuses one adapter and its click listener.
                if (mAdapter == null) {
                    mAdapter = new LotteryRank_Adapter(mContext);
                    mAdapter.setOnItemClickListener(BlindBoxRankDialogFragment.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view, and the callback goes straight
                // back to it, so this helper never handles the raw response.
                ImHttpUtil.getLotteryRankList(p, callback);
            }

            @Override
            public List<LotteryRanksBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so JSON object strings become
                // one JSON array text that fastjson parses into a list; an empty info array gives
                // "[]" and an empty list.
                return JSON.parseArray(Arrays.toString(info), LotteryRanksBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LotteryRanksBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LotteryRanksBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Triggers the first load through the helper above.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(LotteryRanksBean bean, int position) {
        RouteUtil.forwardUserHome(bean.getUid());
    }

    @Override
    public void onDestroy() {
        // The tag is the one ImHttpUtil.getLotteryRankList attaches, so the pending rank request
        // is cancelled before the fragment goes away.
        ImHttpUtil.cancel("getLotteryRankList");
        super.onDestroy();
    }
}
