/*
 * Recharge amount grid for the coin dialog. Each row shows the coin count with the coin name and a
 * price prefixed with the currency sign; the row's selected state mirrors the bean's checked flag.
 * Clicks only go to the item listener, which decides the selection, and updatePayType rebinds
 * every row when the payment method changes the currency sign.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.CoinBean;

import java.util.List;

/**
 * 充值弹窗的金额格子：钻石数和价格，选中的一格高亮；价格的币种随支付方式（paypal 为美元）
 */
public class CoinDialogAdapter extends RefreshAdapter<CoinBean> {

    private final String mCoinName;
    /**
     * Currency sign placed before each price; rows start with the yuan sign until updatePayType is
     * called.
     */
    private String mMoneyUnit = "￥";

    public CoinDialogAdapter(Context context, String coinName) {
        super(context);
        mCoinName = coinName;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up at the next
     * rebind.
     */
    public List<CoinBean> getmList() {
        return mList;
    }

    public void updatePayType(String payType) {
        // Only the id "paypal" switches to the dollar sign; any other value, including null, gives
        // the yuan sign, and every row is redrawn.
        mMoneyUnit = "paypal".equals(payType) ? "$" : "￥";
        notifyDataSetChanged();
    }

    /**
     * 选中的一项，没有时为 null
     */
    public CoinBean getSelectCoin() {
        // Returns the first checked bean in list order, so if several are checked the earlier one
        // wins.
        for (CoinBean bean : mList) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_coin_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        private final TextView mCoin;
        private final TextView mMoney;

        Vh(View itemView) {
            super(itemView);
            mCoin = itemView.findViewById(R.id.coin);
            mMoney = itemView.findViewById(R.id.money);
        }

        void setData(final CoinBean bean, final int position) {
            // The selected state drives the highlight, so a change to isChecked shows only after
            // this row is bound again.
            itemView.setSelected(bean.isChecked());
            mCoin.setText(bean.getCoin() + mCoinName);
            mMoney.setText(mMoneyUnit + bean.getMoney());
            // The listener captures this bean and position at bind time; the adapter itself never
            // changes which bean is checked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }
}
