/*
 * Lists the given charge packages and keeps a single choice in the beans' checked flags. A tap
 * unchecks every other bean, checks its own and redraws the list. getSelectedBean scans for the
 * checked bean, or returns null if there is none.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AudioMatchChargeBean;

import java.util.List;

/**
 * 套餐列表，点一项选中它（单选），开始时没有选中的
 */
public class AudioMatchChargeAdapter extends RecyclerView.Adapter<AudioMatchChargeAdapter.Vh> {

    /**
     * The caller's list, held by reference; the checked flags are written on its beans.
     */
    private List<AudioMatchChargeBean> mList;
    private LayoutInflater mInflater;
    /**
     * Coin unit name, read once at construction and appended to each price.
     */
    private String mCoinName;

    public AudioMatchChargeAdapter(Context context, List<AudioMatchChargeBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mCoinName = CommonAppConfig.getInstance().getCoinName();
    }

    /**
     * Returns the first checked bean; null when nothing has been tapped yet or the list is empty.
     */
    public AudioMatchChargeBean getSelectedBean() {
        for (AudioMatchChargeBean bean : mList) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_audio_match_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mName;
        TextView mCoin;
        AudioMatchChargeBean mBean;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mCoin = itemView.findViewById(R.id.coin);
            itemView.setOnClickListener(this);
        }

        void setData(AudioMatchChargeBean bean) {
            mBean = bean;
            mName.setText(bean.getName());
            // Example: a coin value of 100 is shown as 100 followed directly by the unit name,
            // with no space.
            mCoin.setText(bean.getCoin() + mCoinName);
            itemView.setSelected(bean.isChecked());
        }

        @Override
        public void onClick(View v) {
            // Comparing by identity checks only this row's bean and unchecks the rest, so at most
            // one bean stays checked. notifyDataSetChanged then redraws the selected state of
            // every row.
            for (AudioMatchChargeBean bean : mList) {
                bean.setChecked(bean == mBean);
            }
            notifyDataSetChanged();
        }
    }
}
