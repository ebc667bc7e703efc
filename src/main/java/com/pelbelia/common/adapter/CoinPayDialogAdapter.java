/*
 * Single-choice list of payment methods for the recharge dialog. setList checks the first entry
 * when the incoming list has no checked one, so a method is chosen as soon as the list is not
 * empty; a click checks the tapped entry, unchecks the rest and redraws. Both pay-type getters
 * return the id of the checked entry.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.CoinPayBean;

import java.util.List;

/**
 * 充值弹窗的支付方式：单选，设列表时没有选中的就选第一个
 */
public class CoinPayDialogAdapter extends RefreshAdapter<CoinPayBean> {

    public CoinPayDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<CoinPayBean> list) {
        // The check runs on the caller's list before it is copied, so the first bean of the
        // caller's list itself becomes checked; an empty or null list is passed on unchanged.
        if (list != null && !list.isEmpty() && getChecked(list) == null) {
            list.get(0).setChecked(true);
        }
        super.setList(list);
    }

    /**
     * Returns the first checked bean in list order, or null when none is checked.
     */
    private static CoinPayBean getChecked(List<CoinPayBean> list) {
        for (CoinPayBean bean : list) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 显示为选中的支付方式，没有支付方式时为 null
     */
    public String getShowPayType() {
        CoinPayBean bean = getChecked(mList);
        // Null only when no entry is checked, which after setList means the list is empty.
        return bean == null ? null : bean.getId();
    }

    /**
     * 付款用的支付方式
     */
    public String getPayType() {
        // Currently the same value as getShowPayType.
        return getShowPayType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous holder is enough because the row layout's root view is the TextView itself.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_coin_pay, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CoinPayBean bean = mList.get(position);
        // Relies on item_coin_pay having a TextView as its root view.
        TextView name = (TextView) holder.itemView;
        name.setText(bean.getName());
        name.setSelected(bean.isChecked());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every other flag keeps exactly one entry checked, and
                // notifyDataSetChanged redraws them all before the listener hears about the click.
                for (CoinPayBean b : mList) {
                    b.setChecked(b == bean);
                }
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }
}
