/*
 * Shows one gift notice at a time on the gift layer. showGiftAnim fills in the icon and text,
 * makes the view visible and schedules mHideRunnable to hide it after SHOW_TIME; release cancels a
 * pending hide.
 */
package com.pelbelia.common.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;

/**
 * 房间里收到礼物时在礼物层上显示一会儿：谁送给谁几个什么礼物
 */
public class GiftAnimViewHolder extends AbsViewHolder {

    private static final int SHOW_TIME = 3000;
    private ImageView mIvGiftIcon;
    private TextView mTvGiftInfo;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // INVISIBLE rather than GONE, so the view keeps its place in the layout.
            mContentView.setVisibility(View.INVISIBLE);
        }
    };

    public GiftAnimViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_anim;
    }

    @Override
    public void init() {
        mIvGiftIcon = findViewById(R.id.iv_gift_icon);
        mTvGiftInfo = findViewById(R.id.tv_gift_info);
        mContentView.setVisibility(View.INVISIBLE);
    }

    public void showGiftAnim(ChatReceiveGiftBean bean) {
        ImgLoader.display(mContext, bean.getGiftIcon(), mIvGiftIcon);
        mTvGiftInfo.setText(WordUtil.getString(R.string.gift_anim, bean.getUserNiceName(), bean.getToName(), bean.getGiftName(), bean.getGiftCount()));
        // Removing the pending hide first restarts the timer: gifts at 0 ms and 2000 ms keep the
        // notice up until 5000 ms, not 3000 ms.
        mContentView.removeCallbacks(mHideRunnable);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.postDelayed(mHideRunnable, SHOW_TIME);
    }

    public void release() {
        mContentView.removeCallbacks(mHideRunnable);
    }
}
