/*
 * Shows a ranking list of RecommendBean items in two row layouts: view type 1 uses the
 * top-billboard layout and view type 2 the normal layout. setData and appendData write each bean's
 * absolute index into the bean before handing the list to the superclass, so indices continue
 * across appended pages. Tapping a row opens that user's home page, or shows a toast when the row
 * belongs to the signed-in user.
 */
package com.pelbelia.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.RecommendBean;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;

import java.util.List;

public class RankListAdapter extends BaseMutiRecyclerAdapter<RecommendBean, BaseReclyViewHolder> {

    private String unit;

    public RankListAdapter(List<RecommendBean> dataList) {
        super(dataList);
        // View types 1 and 2 map to their layouts here, and convert switches on the same two
        // numbers, so the two places must stay in step.
        addItemType(1, R.layout.item_relcy_live_top_billboard_rank);
        addItemType(2, R.layout.item_recly_live_billboard_rank);
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mData is the adapter's backing list, and the click position indexes it directly.
                RecommendBean bean = mData.get(position);
                String uid = CommonAppConfig.getInstance().getUid();
                // A tap on the signed-in user's own row shows a hint instead of navigating.
                if (uid.equals(bean.getId())) {
                    ToastUtil.show(WordUtil.getString(R.string.see_in_yourself_page));
                } else {
                    RouteUtil.forwardUserHome(bean.getId());
                }
            }
        });
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, RecommendBean item) {
        L.e("itemType==" + helper.getItemViewType());
        // Any view type other than 1 or 2 matches no case, and the row is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                convertTop(helper, item);
                break;
            case 2:
                convertNormal(helper, item);
                break;
        }
    }

    @Override
    public void setData(List<RecommendBean> dataList) {
        // A fresh list is numbered from 0, so three beans get positions 0, 1 and 2.
        setPosition(0, dataList);
        super.setData(dataList);
    }

    @Override
    public void appendData(List<RecommendBean> dataList) {
        // This must run before super.appendData, while size() still returns the old count. With 20
        // rows already shown, the next page's beans get 20, 21, and so on.
        setPosition(size(), dataList);
        super.appendData(dataList);
    }

    /**
     * Writes base + i into each bean. A null list is skipped here and still passed on to the
     * superclass.
     */
    private void setPosition(int base, List<RecommendBean> dataList) {
        if (dataList != null) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                RecommendBean bean = dataList.get(i);
                bean.setPosition(base + i);
            }
        }
    }



    /**
     * 列表
     */
    private void convertNormal(BaseReclyViewHolder helper, RecommendBean item) {
        // The serial number comes from the layout position, not from the bean's stored position,
        // so layout position 0 shows "1".
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_serial_number, Integer.toString(position + 1));
        helper.setImageUrl(item.getAvatar_thumb(), R.id.img_avator);
        helper.setText(R.id.tv_name, item.getUser_nickname());
        helper.setText(R.id.tv_userID, "ID:" + item.getId());
    }

    /**
     * 前三排行
     */
    private void convertTop(BaseReclyViewHolder helper, RecommendBean item) {
        int position = helper.getLayoutPosition();
        int imgFrame = 0;
        float scale = 1f;
        // Layout position 0 gets frame head_2 at 0.9 scale, position 1 gets head_1 at full size,
        // and position 2 gets head_3 at 0.9 scale. Any other position keeps frame 0 and scale 1.
        switch (position) {
            case 0:
                imgFrame = R.mipmap.icon_main_list_head_2;
                scale = 0.9f;
                break;
            case 1:
                imgFrame = R.mipmap.icon_main_list_head_1;
                break;
            case 2:
                imgFrame = R.mipmap.icon_main_list_head_3;
                scale = 0.9f;
                break;

        }
        // Scale is set on every bind, so a reused view does not keep the previous row's scale.
        View itemView = helper.getView(R.id.itemview);
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        // Name, avatar, frame and ID are bound only when the bean has a non-empty id; otherwise
        // these views are not touched.
        if (!StringUtil.isEmpty(item.getId())) {
            helper.setText(R.id.tv_name, item.getUser_nickname());
            helper.setImageUrl(item.getAvatar_thumb(), R.id.img_avator);
            helper.setImageResouceId(imgFrame, R.id.img_frame);
            helper.setText(R.id.tv_user_data, "ID:" + item.getId());
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
