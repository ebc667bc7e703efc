/*
 * Shows recharge records in a single-layout list. Each RechargeBean's title, money and add time
 * go, in that order, into three text views of item_recharge_list.
 */
package com.pelbelia.main.adapter;

import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.RechargeBean;
import com.pelbelia.main.R;

import java.util.List;

public class RechargeListAdapter extends BaseRecyclerAdapter<RechargeBean, BaseReclyViewHolder> {

    public RechargeListAdapter(List<RechargeBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recharge_list;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, RechargeBean item) {
        // Values are shown exactly as the bean returns them, with no formatting or unit added.
        helper.setText(R.id.tv_name1, item.getTitle());
        helper.setText(R.id.tv_name2, item.getMoney());
        helper.setText(R.id.tv_name3, item.getAddtime());

    }



}
