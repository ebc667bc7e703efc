/*
 * End-of-room screen showing the owner's avatar and room title from the passed bean. It fetches
 * the room's total gift value by owner uid and stream. The back button closes the PartyActivity
 * host. The bean must be non-null, since init reads it directly.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;

/**
 * 房间结束：房主头像、房间名、本场礼物总值，返回离开
 */
public class ChatPartyEndViewHolder extends AbsViewHolder {

    private String mStream;
    private ChatPartyBean mPartyBean;

    public ChatPartyEndViewHolder(Context context, ViewGroup parentView, String stream, ChatPartyBean bean) {
        super(context, parentView, stream, bean);
    }

    @Override
    protected void processArguments(Object... args) {
        // args carries the stream and then the bean, in the order the constructor passes them to
        // super.
        mStream = (String) args[0];
        mPartyBean = (ChatPartyBean) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_end;
    }

    @Override
    public void init() {
        ImgLoader.displayAvatar(mContext, mPartyBean.getAvatar(), (ImageView) findViewById(R.id.iv_end_avatar));
        ((TextView) findViewById(R.id.tv_end_title)).setText(mPartyBean.getTitle());
        final TextView tvProfit = (TextView) findViewById(R.id.tv_end_profit);
        // On a failed request nothing is shown or toasted, so the profit text keeps whatever the
        // layout holds.
        LiveHttpUtil.getStreamProfitTotal(mPartyBean.getUid(), mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The total is read as a string from "total_profit" in the first reply element
                    // and placed into the formatted message unchanged.
                    tvProfit.setText(WordUtil.getString(R.string.chat_party_end_profit, JSON.parseObject(info[0]).getString("total_profit")));
                }
            }
        });
        findViewById(R.id.btn_end_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PartyActivity) mContext).close();
            }
        });
    }
}
