/*
 * Lists withdrawal records in one layout. Each WithDrawalBean supplies a title, a money value, the
 * add time with the actually credited amount appended, and a status text whose color follows the
 * status code.
 */
package com.pelbelia.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.WithDrawalBean;
import com.pelbelia.main.R;

import java.util.List;

public class WithDrawListAdapter extends BaseRecyclerAdapter<WithDrawalBean, BaseReclyViewHolder> {

    public WithDrawListAdapter(List<WithDrawalBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_withdraw_list;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, WithDrawalBean item) {
        helper.setText(R.id.tv_name1, item.getTitle());
        helper.setText(R.id.tv_name2, item.getMoney());
        // The time and the credited amount are joined into one string; for example, time "T" and
        // amount 98 give "T(实际到账￥98)".
        helper.setText(R.id.tv_name3, item.getAddtime() + "(实际到账￥" + item.getActually_amt() + ")");
        TextView textView = helper.getView(R.id.tv_name4);
        textView.setText(item.getStatus_txt());
        // Statuses "0", "1" and "2" each get their own color. Any other value leaves the text
        // color the view already had, which on a reused view is the previous row's color.
        switch (item.getStatus()) {
            case "0":
                textView.setTextColor(Color.parseColor("#FFBE10"));
                break;
            case "1":
                textView.setTextColor(Color.parseColor("#666666"));
                break;
            case "2":
                textView.setTextColor(Color.parseColor("#E86437"));
                break;
        }
    }


}
