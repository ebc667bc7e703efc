/*
 * Shows each GiftInfoDTO of a lottery result as a PanelItemView panel with the gift's name and
 * icon, plus a count badge beside it. Unlike the other adapters it extends RecyclerView.Adapter
 * directly and holds its own context, inflater and list. The list comes in through the constructor
 * and is used as given. The badge switches to a different background once the count reaches 10.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.im.R;
import com.pelbelia.im.activity.test.test2.PanelItemView;
import com.pelbelia.im.bean.LotteryResultBean;

import java.util.List;

public class LotteryResult_Adapter extends RecyclerView.Adapter<LotteryResult_Adapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LotteryResultBean.GiftInfoDTO> mList;
    private ActionListener mActionListener;

    public LotteryResult_Adapter(Context mContext, List<LotteryResultBean.GiftInfoDTO> mList) {
        this.mContext = mContext;
        // The list is kept by reference and read by getItemCount and onBindViewHolder, so later
        // changes to it appear only after the adapter is notified.
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public LotteryResult_Adapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_recly_lottery_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryResult_Adapter.Vh holder, int position) {
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private PanelItemView layItem;
        private TextView tvMsgCounts;
        LotteryResultBean.GiftInfoDTO mBean;


        public Vh(View itemView) {
            super(itemView);
            tvMsgCounts = itemView.findViewById(R.id.tv_msg_itemrlr);
            layItem = itemView.findViewById(R.id.item1);
            // The overlay is hidden once, when the holder is created, not on each bind.
            layItem.hideOverlay();
        }

        void setData(LotteryResultBean.GiftInfoDTO bean) {
            mBean = bean;
            // Called with false on every bind, so a recycled panel always gets the same setting
            // before its content changes.
            layItem.isFlipAnimal(false);
            layItem.setShowTitle1(mBean.getGiftname());
            layItem.setShowIcon(mBean.getGifticon());
            // num starts at 1 and keeps that value when getNum cannot be parsed as an int; a value
            // such as "abc" shows a badge of 1, and the exception is only printed.
            int num = 1;
            try {
                num = Integer.parseInt(mBean.getNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A count of 9 uses bg_round_msg and 12 uses bg_round_msg_more; parsed negative values
            // also take the first branch.
            if (num < 10) {
                tvMsgCounts.setBackgroundResource(R.drawable.bg_round_msg);
            } else {
                tvMsgCounts.setBackgroundResource(R.drawable.bg_round_msg_more);
            }
            tvMsgCounts.setText(num + "");
        }
    }

    /**
     * Stores the listener and replaces any one set earlier.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onImageClick(String url, int position);
    }

}
