/*
 * Binds the media of one post into a grid, item by item. setDynamicBean must be given the owning
 * post before binding, because convert reads its type. Type 3 turns each item into a voice bar
 * that shows the clip's length and plays it through the Activity's voice helper. Any other type,
 * or no post set, shows the picture loaded from its url. createDefaultGridMannger gives a
 * three-column grid to pair with this adapter.
 */
package com.pelbelia.dynamic.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.business.liveobsever.LifeVoiceMediaHelper;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;

import java.util.List;

/**
 * 动态的图片九宫格；语音动态（type 3）显示可点击播放的语音条
 */
public class DynamicResourceAdapter extends BaseRecyclerAdapter<DynamicBean.ResourseBean, BaseReclyViewHolder> {

    /**
     * Post type for voice, the same 3 that DynamicBean uses in its type field.
     */
    private static final int VOICE = 3;
    private final Activity mActivity;
    private DynamicBean mDynamicBean;

    public DynamicResourceAdapter(List<DynamicBean.ResourseBean> list, Activity activity) {
        super(list);
        mActivity = activity;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        mDynamicBean = dynamicBean;
    }

    public DynamicBean getDynamicBean() {
        return mDynamicBean;
    }

    public GridLayoutManager createDefaultGridMannger() {
        return new GridLayoutManager(mActivity, 3);
    }

    /**
     * 这组资源里有没有 resId
     */
    public boolean contain(int resId) {
        // Linear scan comparing ids with ==. An empty list gives false.
        for (DynamicBean.ResourseBean bean : mData) {
            if (bean.getId() == resId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_resource;
    }

    @Override
    protected void convert(BaseReclyViewHolder viewHolder, final DynamicBean.ResourseBean bean) {
        ImageView img = viewHolder.getView(R.id.img);
        TextView voice = viewHolder.getView(R.id.voice);
        // Both views are set on every bind because rows are reused. Leaving one untouched would
        // keep the previous item's visibility.
        if (mDynamicBean != null && mDynamicBean.getType() == VOICE) {
            img.setVisibility(View.GONE);
            voice.setVisibility(View.VISIBLE);
            // The clip's seconds, for example 15, fill the resource string's placeholder.
            voice.setText(WordUtil.getString(R.string.dynamic_voice_length, bean.getLength()));
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes both id and url to the helper tied to this Activity.
                    LifeVoiceMediaHelper.getByContext(mActivity).play(bean.getId(), bean.getUrl());
                }
            });
        } else {
            voice.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            ImgLoader.display(mActivity, bean.getUrl(), img);
        }
    }
}
