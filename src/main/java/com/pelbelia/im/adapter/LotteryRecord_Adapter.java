/*
 * Shows lottery records as rows, each with a title built from the record's times value, its add
 * time, and a horizontal list of its gifts nested inside the row. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder passes the item at that position to Vh.setData, which stores
 * the bean as the row's tag. One shared click listener reads that tag back and forwards the bean
 * to mOnItemClickListener. A tap on the row and a tap on a gift image inside it therefore report
 * the same record.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.LotteryRecordsBean;
import com.pelbelia.im.bean.LotteryResultGiftListDTO;

import java.util.ArrayList;
import java.util.List;

public class LotteryRecord_Adapter extends RefreshAdapter<LotteryRecordsBean> {


    public LotteryRecord_Adapter(Context context) {
        super(context);
    }

    @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // mInflater comes from RefreshAdapter; inflating against parent with attachToRoot
            // false keeps the parent's layout params without adding the view yet.
            return new Vh(mInflater.inflate(R.layout.item_recly_lottery_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Vh vh = (Vh) holder;
            // mList is the list held by RefreshAdapter; position must fall within its bounds.
            vh.setData(mList.get(position));
        }

        class Vh extends RecyclerView.ViewHolder {
            LotteryRecordsBean mBean;
            private TextView mTvTitleItemrlr;
            private TextView mTvTimeItemrlr;
            private RecyclerView mRlvGiftItemrlr;

            public Vh(View itemView) {
                super(itemView);
                mTvTitleItemrlr = itemView.findViewById(R.id.tv_title_itemrlr);
                mTvTimeItemrlr = itemView.findViewById(R.id.tv_time_itemrlr);
                mRlvGiftItemrlr = itemView.findViewById(R.id.rlv_gift_itemrlr);
                // Every row gets the same listener object, which finds its record through the view
                // tag set in setData rather than through this holder.
                itemView.setOnClickListener(mOnClickListener);

            }

            void setData(LotteryRecordsBean bean) {
                // The tag is refreshed on every bind so a recycled row reports its current record;
                // the listener ignores clicks while the tag is null.
                itemView.setTag(bean);
                mBean = bean;
                mTvTitleItemrlr.setText("开"+mBean.getTimes()+"次");
                mTvTimeItemrlr.setText(mBean.getAddtime());

                // The nested adapter gets a new list holding the record's gifts, so it does not
                // share the bean's own list object.
                List<LotteryResultGiftListDTO> giftListDTOS = new ArrayList<>();
                giftListDTOS.addAll(bean.getGiftList());

                // A new gift adapter is built on every bind and replaces whatever adapter the
                // recycled nested list had before.
                LotteryRank_GiftItem_Adapter mGiftAdapter=new LotteryRank_GiftItem_Adapter(mContext,giftListDTOS);
                mRlvGiftItemrlr.setHasFixedSize(true);
                mGiftAdapter.setActionListener(new LotteryRank_GiftItem_Adapter.ActionListener() {
                    @Override
                    public void onImageClick(String url, int position) {
                        // The image url and position are dropped; the tap is handled as a click on
                        // the whole row, so it reports the row's record.
                        mOnClickListener.onClick(itemView);
                    }
                });
                ItemDecoration decoration = new ItemDecoration(mContext, 0x00000000, 7, 1);
                decoration.setOnlySetItemOffsetsButNoDraw(true);
                // A recycled row keeps the decoration added on an earlier bind, and this count
                // check stops the offsets from stacking up on each rebind.
                if (mRlvGiftItemrlr.getItemDecorationCount() == 0) {
                    mRlvGiftItemrlr.addItemDecoration(decoration);
                }
                mRlvGiftItemrlr.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mRlvGiftItemrlr.setAdapter(mGiftAdapter);
            }
        }

        /**
         * The position argument is always 0, so listeners must identify the record from the bean,
         * not from the index.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              LotteryRecordsBean bean = (LotteryRecordsBean) view.getTag();
                if (bean == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, 0);
                }
            }
        };
    }
