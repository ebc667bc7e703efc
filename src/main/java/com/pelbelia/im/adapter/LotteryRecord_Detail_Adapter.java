/*
 * Shows the gift entries of a lottery record as rows, each with an ordinal title, the gift name
 * joined to its count, and the gift icon. Each bind stores the entry as the row's tag, and no
 * click listener is attached in this adapter.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.LotteryResultGiftListDTO;

public class LotteryRecord_Detail_Adapter extends RefreshAdapter<LotteryResultGiftListDTO> {


    public LotteryRecord_Detail_Adapter(Context context) {
        super(context);
    }

    @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_recly_lottery_record_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Vh vh = (Vh) holder;
            vh.setData(mList.get(position));
        }

        class Vh extends RecyclerView.ViewHolder {
            LotteryResultGiftListDTO mBean;
            private TextView mTvTitleItemrlr;
            private TextView mTvNameItemrlr;
            private ImageView mImgGiftItemrlrgi;

            public Vh(View itemView) {
                super(itemView);
                mTvTitleItemrlr = itemView.findViewById(R.id.tv_title_itemrlr);
                mTvNameItemrlr = itemView.findViewById(R.id.tv_name_itemrlr);
                mImgGiftItemrlrgi = itemView.findViewById(R.id.img_gift_itemrlrgi);

            }

            void setData(LotteryResultGiftListDTO bean) {
                itemView.setTag(bean);
                mBean = bean;
                // The ordinal is the holder's adapter position plus one, so the row at position 0
                // shows 1 and the row at position 2 shows 3.
                mTvTitleItemrlr.setText("第"+(getAdapterPosition()+1)+"次");
                // Both getters return "" for null, so an entry with no count still shows its name
                // followed by the × sign.
                mTvNameItemrlr.setText(mBean.getGiftname()+"×"+mBean.getGift_count());

                // The icon value from the entry goes straight to ImgLoader, which places the image
                // in the row's ImageView.
                ImgLoader.display(mContext,bean.getGifticon(),mImgGiftItemrlrgi);
            }
        }

    }
