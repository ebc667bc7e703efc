/*
 * Shows received-income records in a single-layout list. Each ReceiveBean's title, total coin, add
 * time and coin name are bound to four text views of item_receive_list.
 */
package com.pelbelia.main.adapter;

import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.ReceiveBean;
import com.pelbelia.main.R;

import java.util.List;

public class RecieveListAdapter extends BaseRecyclerAdapter<ReceiveBean, BaseReclyViewHolder> {

    public RecieveListAdapter(List<ReceiveBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_receive_list;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ReceiveBean item) {
        helper.setText(R.id.tv_name1, item.getTitle());
        // The amount and its coin name go into separate views (tv_name2 and tv_name4), so the
        // layout places the unit.
        helper.setText(R.id.tv_name2, item.getTotalcoin());
        helper.setText(R.id.tv_name3, item.getAddtime());
        helper.setText(R.id.tv_name4, item.getCoinname());

    }



}
