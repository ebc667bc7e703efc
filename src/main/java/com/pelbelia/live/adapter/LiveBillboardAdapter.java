/*
 * Renders a ranking list in two row layouts: type 1 for the top rows, with a frame image and a
 * scale picked by layout position, and type 2 for numbered rows. Before the base class stores a
 * new or appended list, each bean is given its absolute index in the whole list. Tapping a row
 * opens that user's home page, except for the current user, who gets a toast instead. The amount
 * column is formatted with the unit given to setUnit, read each time a row binds.
 */
package com.pelbelia.live.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ListBean;

import java.util.List;

public class LiveBillboardAdapter extends BaseMutiRecyclerAdapter<ListBean, BaseReclyViewHolder> {

    /**
     * Passed to getTotalCoinFormat on every bind; null until setUnit is called.
     */
    private String unit;

    public LiveBillboardAdapter(List<ListBean> list) {
        super(list);

        // These type numbers must match the cases in convert; a type registered here without a
        // case there binds nothing.
        addItemType(1, R.layout.item_relcy_live_top_billboard);
        addItemType(2, R.layout.item_recly_live_billboard);

        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListBean bean = mData.get(position);
                // The current user's uid is the receiver of equals, so a bean with a null uid
                // simply takes the else branch.
                if (CommonAppConfig.getInstance().getUid().equals(bean.getUid())) {
                    ToastUtil.show(WordUtil.getString(R.string.see_in_yourself_page));
                } else {
                    RouteUtil.forwardUserHome(bean.getUid());
                }

            }
        });

    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ListBean item) {
        // The view type comes from the bean's item type, mapped to a layout by addItemType.
        int itemType = helper.getItemViewType();
        L.e("itemType==" + itemType);
        switch (itemType) {
            case 1:
                convertTop(helper, item);
                break;
            case 2:
                convertNormal(helper, item);
                break;
        }
    }

    @Override
    public void setData(List<ListBean> list) {
        // Numbering restarts at 0 and runs before the base class stores the list, so every bean
        // already carries its index when rows bind.
        setPosition(0, list);
        super.setData(list);
    }

    @Override
    public void appendData(List<ListBean> list) {
        // size() is read before super.appendData adds the new beans: appending 3 beans to 10
        // numbers them 10, 11 and 12.
        setPosition(size(), list);
        super.appendData(list);
    }

    private void setPosition(int start, List<ListBean> list) {
        // A null list is passed on to the base class without numbering.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ListBean bean = list.get(i);
                bean.setPosition(start + i);
            }
        }
    }

    private void convertNormal(BaseReclyViewHolder helper, ListBean bean) {
        int position = helper.getLayoutPosition();
        // The shown rank comes from the layout position, not from the bean's stored position:
        // position 3 shows "4".
        helper.setText(R.id.tv_serial_number, Integer.toString(position + 1));
        helper.setImageUrl(bean.getAvatarThumb(), R.id.img_avator);
        helper.setText(R.id.tv_name, bean.getUserNiceName());
        helper.setText(R.id.tv_user_data, bean.getTotalCoinFormat(unit));
    }

    private void convertTop(BaseReclyViewHolder helper, ListBean bean) {
        int position = helper.getLayoutPosition();
        int resId = 0;
        float scale = 1;
        // Position 0 gets the head_2 frame at 0.9 scale, 1 gets head_1 at full size, and 2 gets
        // head_3 at 0.9; any other position keeps frame 0 and scale 1.
        switch (position) {
            case 0:
                scale = 0.9f;
                resId = R.mipmap.icon_main_list_head_2;
                break;
            case 1:
                resId = R.mipmap.icon_main_list_head_1;
                break;
            case 2:
                scale = 0.9f;
                resId = R.mipmap.icon_main_list_head_3;
                break;

        }
        View view = helper.getView(R.id.itemview);

        // Scale is set on every bind, so a recycled view never keeps an earlier row's scale.
        view.setScaleX(scale);
        view.setScaleY(scale);

        // Entries without a uid get the scale and an empty name, avatar, frame and amount, so a
        // recycled view shows nothing of the user it showed before.
        if (StringUtil.isEmpty(bean.getUid())){
            helper.setText(R.id.tv_name, "");
            helper.setImageUrl(null, R.id.img_avator);
            helper.setImageResouceId(0, R.id.img_frame);
            helper.setText(R.id.tv_user_data, "");
            return;
        }


        helper.setText(R.id.tv_name, bean.getUserNiceName());
        helper.setImageUrl(bean.getAvatarThumb(), R.id.img_avator);
        helper.setImageResouceId(resId, R.id.img_frame);
        helper.setText(R.id.tv_user_data, bean.getTotalCoinFormat(unit));
    }

    /**
     * Does not refresh the list; rows already on screen keep the old unit until they are bound
     * again.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
