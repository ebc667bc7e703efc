/*
 * Shows a grid of chat party types under a fixed header view. The adapter adds one header row at
 * position 0 and shifts every data index down by one. Data rows alternate between two layouts by
 * position. Each data row is sized from the screen width and shows the type's logo, with a
 * fallback image. A tap on any data row passes that row's bean to the item listener.
 */
package com.pelbelia.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ChatPartyTypeBean;

public class MainHomePartyAdapter extends RefreshAdapter<ChatPartyTypeBean> {
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    /**
     * A negative view type so it cannot collide with the LEFT and RIGHT layouts.
     */
    private static final int HEAD = -1;

    private View mHeadView;
    private View.OnClickListener mOnClickListener;

    public MainHomePartyAdapter(Context context) {
        super(context);
        // Inflated without a parent, so the layout params from the XML root are not kept; they are
        // set by hand to full width and wrapped height.
        mHeadView = mInflater.inflate(R.layout.view_main_home_party_head, null);
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((ChatPartyTypeBean) tag, 0);
                }
            }
        };

    }

    /**
     * Position 0 is the header; after that odd positions use LEFT and even use RIGHT, so data
     * index 0 (position 1) is LEFT and data index 1 (position 2) is RIGHT.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        if (position % 2 == 1) {
            return LEFT;
        }
        return RIGHT;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            // The same header view is reused whenever a header holder is created, and a view can
            // have only one parent, so it is detached from any earlier one first.
            ViewParent oldParent = mHeadView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(mHeadView);
            }
            HeadVh headVh = new HeadVh(mHeadView);
            // Keeps the header holder out of the recycled pool, since it wraps the single shared
            // header view.
            headVh.setIsRecyclable(false);
            return headVh;
        }
        if (viewType == LEFT) {
            return new Vh(mInflater.inflate(R.layout.item_chat_party_type2, parent, false));
        } else {
            return new Vh(mInflater.inflate(R.layout.item_chat_party_type3, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders get no binding; data rows read mList at position - 1 to skip the header.
        if (holder instanceof Vh) {
            ((Vh) holder).setData(mList.get(position - 1), position - 1);
        }
    }

    /**
     * Returns the same instance shown as the header, so callers can fill in its contents.
     */
    public View getHeadView() {
        return mHeadView;
    }


    class Vh extends RecyclerView.ViewHolder {

        private ImageView mIvbg;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mIvbg = (ImageView) itemView.findViewById(R.id.img_itemcpt);
            itemView.setOnClickListener(mOnClickListener);
        }


        @SuppressLint("SetTextI18n")
        void setData(ChatPartyTypeBean bean, int position) {
            itemView.setTag(bean);
            ViewGroup.LayoutParams params = mIvbg.getLayoutParams();
            int screenWidth = ScreenDimenUtil.getInstance().getScreenWdith();
            // Width is 165/375 of the screen and height keeps a 165:124 ratio, with integer
            // division; on a 1080 px screen width = 178200 / 375 = 475 and height = 58900 / 165 =
            // 356.
            params.width = screenWidth * 165 / 375;
            params.height = params.width * 124 / 165;
            mIvbg.setLayoutParams(params);
            ImgLoader.displayWithError(mContext, bean.getLogo(), mIvbg,R.mipmap.logo);
        }
    }

    class HeadVh extends RecyclerView.ViewHolder {

        public HeadVh(View view) {
            super(view);
        }
    }

}
