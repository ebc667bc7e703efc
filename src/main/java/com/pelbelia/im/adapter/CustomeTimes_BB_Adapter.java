/*
 * Shows a list of "open N times" choices as rows whose text wraps each item's times value, and
 * reports taps to an ActionListener with that value and the row's position. currentBoxType picks
 * the text colour, but it is read only when a holder is created. That means setCurrentBoxType must
 * be called before the list first lays out rows. Already-created holders keep their old colour.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.im.R;
import com.pelbelia.im.bean.BlindBoxOptionsItemBean;

import java.util.ArrayList;
import java.util.List;

public class CustomeTimes_BB_Adapter extends RecyclerView.Adapter<CustomeTimes_BB_Adapter.Vh> {

    private Context mContext;

    private ActionListener mActionListener;
    private List<BlindBoxOptionsItemBean> mList;
    private LayoutInflater mInflater;

    private int currentBoxType = 1;


    public CustomeTimes_BB_Adapter(Context context, List<BlindBoxOptionsItemBean> mData) {
        this.mContext = context;
        this.mList = mData;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns a new empty list when mList is null, but getItemCount and onBindViewHolder read
     * mList directly, so the list must be non-null once the adapter is attached.
     */
    public List<BlindBoxOptionsItemBean> getmList() {
        if (mList == null) {
            return new ArrayList<>();
        } else
            return mList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setmList(List<BlindBoxOptionsItemBean> mList) {
        this.mList = mList;
    }

    public int getCurrentBoxType() {
        return currentBoxType;
    }

    public void setCurrentBoxType(int currentBoxType) {
        this.currentBoxType = currentBoxType;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Vh(mInflater.inflate(R.layout.item_recly_open_times_bb, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Vh extends RecyclerView.ViewHolder {

        BlindBoxOptionsItemBean mBean;

        TextView tvContent;
        TextView tvLine;

        public Vh(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_times);
            tvLine = itemView.findViewById(R.id.tv_line_itemotb);

            // A value of 1 picks the first colour; any other value picks the second.
            if (currentBoxType == 1) {
                tvContent.setTextColor(Color.parseColor("#23067B"));
            } else {
                tvContent.setTextColor(Color.parseColor("#8A422E"));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mActionListener must be set before any tap, and mBean is only filled once
                    // setData has run for this holder.
                    mActionListener.onImageClick(mBean.getTimes(), getAdapterPosition());
                }
            });
        }

        void setData(BlindBoxOptionsItemBean bean) {
            mBean = bean;
            tvContent.setText("开" + mBean.getTimes() + "次");
            // Hides the separator under the last row only, keeping its space: with 3 items,
            // position 2 is invisible and positions 0 and 1 show it.
            if (getAdapterPosition() == mList.size() - 1) {
                tvLine.setVisibility(View.INVISIBLE);
            } else {
                tvLine.setVisibility(View.VISIBLE);
            }
        }

    }


    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onImageClick(String content, int position);
    }
}
