/*
 * A banner image loader that supplies RoundedImageView instances with a 10dp corner radius,
 * converted to pixels by DpUtil; subclasses still do the image loading itself.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.utils.DpUtil;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的圆角图片，子类负责加载
 */
public abstract class MyRoundImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setCornerRadius(DpUtil.dp2px(10));
        return imageView;
    }
}
