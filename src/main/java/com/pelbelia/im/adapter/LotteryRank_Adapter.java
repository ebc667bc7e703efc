/*
 * Shows a ranking of users, each row holding a rank number, nickname, avatar and a horizontal
 * strip of that user's gifts. It builds on the inherited list, inflater, context and item-click
 * listener. Each bind builds a fresh LotteryRank_GiftItem_Adapter over a copy of the user's gift
 * list, which shows at most three gifts. Taps on a row and on any of its gifts both go to the same
 * item-click listener with the row's bean and position.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.LotteryRanksBean;
import com.pelbelia.im.bean.LotteryResultGiftListDTO;

import java.util.ArrayList;
import java.util.List;

public class LotteryRank_Adapter extends RefreshAdapter<LotteryRanksBean> {

    private Drawable mDrawable;

    public LotteryRank_Adapter(Context context) {
        super(context);
        mDrawable = ContextCompat.getDrawable(context, CommonAppConfig.getInstance().getAppIconRes());

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LotteryRank_Adapter.Vh(mInflater.inflate(R.layout.item_recly_lottery_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LotteryRank_Adapter.Vh) holder).setData(mList.get(position));
    }


    /**
     * Holds one ranking row and wires its nested gift list; because holders are recycled, setData
     * rebuilds the nested list on every bind.
     */
    class Vh extends RecyclerView.ViewHolder {

        LotteryRanksBean mBean;

        private TextView mTvIndexItemrlr;
        private RoundedImageView mImgItemrlr;
        private TextView mTvNameItemrlr;
        private RecyclerView mRlvGiftItemrlr;
        private TextView mTvLineItemrlr;
        private View mItemView;

        public Vh(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mTvIndexItemrlr = itemView.findViewById(R.id.tv_index_itemrlr);
            mImgItemrlr = itemView.findViewById(R.id.img_itemrlr);
            mTvNameItemrlr = itemView.findViewById(R.id.tv_name_itemrlr);
            mRlvGiftItemrlr = itemView.findViewById(R.id.rlv_gift_itemrlr);
            mTvLineItemrlr = itemView.findViewById(R.id.tv_line_itemrlr);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The inherited mOnItemClickListener must be set before a tap, and mBean is
                    // the bean from the latest setData call.
                    mOnItemClickListener.onItemClick(mBean, getAdapterPosition());
                }
            });
        }

        void setData(LotteryRanksBean bean) {
            mBean = bean;
            // The sum is computed before the string join, so position 0 shows "1" and position 4
            // shows "5", not "01" or "41".
            mTvIndexItemrlr.setText(getAdapterPosition() + 1 + "");
            // Appending an empty string means a null nickname is shown as the text "null".
            mTvNameItemrlr.setText(mBean.getUser_nickname() + "");
            ImgLoader.display(mContext, bean.getAvatar(), mImgItemrlr);
            // Copies the gifts into a new list so the nested adapter does not hold the bean's own
            // list; getGiftlist must not return null or addAll throws.
            List<LotteryResultGiftListDTO> giftList = new ArrayList<>();
            giftList.addAll(mBean.getGiftlist());
            LotteryRank_GiftItem_Adapter lotteryRank_giftItem_adapter = new LotteryRank_GiftItem_Adapter(mContext, giftList);
            mRlvGiftItemrlr.setHasFixedSize(true);
            lotteryRank_giftItem_adapter.setActionListener(new LotteryRank_GiftItem_Adapter.ActionListener() {
                @Override
                public void onImageClick(String content, int position) {
                    // Gift taps report the outer row's bean and position, not the gift's, so gifts
                    // behave like a tap on the whole row.
                    mOnItemClickListener.onItemClick(mBean, getAdapterPosition());
                }
            });
            ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 7, 1);
            itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
            // setData runs on every rebind of a recycled holder, so this check keeps the spacing
            // decoration from being added again on each bind.
            if (mRlvGiftItemrlr.getItemDecorationCount() == 0) {
                mRlvGiftItemrlr.addItemDecoration(itemDecoration);
            }
            // A new horizontal layout manager and adapter replace the previous ones on each bind,
            // so the strip shows only the current bean's gifts.
            mRlvGiftItemrlr.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mRlvGiftItemrlr.setAdapter(lotteryRank_giftItem_adapter);
        }

    }

}
