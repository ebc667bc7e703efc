/*
 * Ranking panel laid over a party room, listing this room's gift senders with amounts in the app's
 * coin unit. init builds only the title, the list and the close button. Data arrives later, when
 * the caller invokes loadData, which runs request and hands the parsed rows to the adapter.
 * Subclasses change the title and the endpoint through getTitle and request and keep everything
 * else.
 */
package com.pelbelia.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveBillboardAdapter;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.Arrays;

/**
 * 本场送礼榜，盖在房间上，返回键或关闭按钮收起
 */
public class ChatPartyGiftRankViewHolder extends AbsViewHolder {

    /**
     * Protected so that subclasses can pass it to their own requests.
     */
    protected String mStream;
    private LiveBillboardAdapter mAdapter;

    public ChatPartyGiftRankViewHolder(Context context, ViewGroup parentView, String stream) {
        super(context, parentView, stream);
    }

    @Override
    protected void processArguments(Object... args) {
        mStream = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_rank;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_rank_title)).setText(getTitle());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rlv_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; loadData must run after init, since it writes to this adapter.
        mAdapter = new LiveBillboardAdapter(null);
        mAdapter.setUnit(CommonAppConfig.getInstance().getCoinName());
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).onBackPressed();
            }
        });
    }

    /**
     * Hook for subclasses; the default is the gift-sender title.
     */
    protected int getTitle() {
        return R.string.chat_party_gift_rank;
    }

    protected void request(HttpCallback callback) {
        LiveHttpUtil.getGiftRank(mStream, callback);
    }

    /**
     * Can be called again to refresh, and each call sends a new request and hands the full parsed
     * list to the adapter.
     */
    public void loadData() {
        request(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The reply elements are wrapped into one JSON array string before parsing, so
                    // two elements become "[{...}, {...}]".
                    mAdapter.setData(JSON.parseArray(Arrays.toString(info), ListBean.class));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
