/*
 * View holder used by the project's quick adapters. It adds image helpers that take the value
 * first and the view id second, loading remote images with Glide and local ones from resources.
 */
package com.pelbelia.common.adapter.base;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder for the project's quick adapters, adding image helpers that take the value first and
 * the view id second.
 */
public class BaseReclyViewHolder extends BaseViewHolder {

    public BaseReclyViewHolder(View view) {
        super(view);
    }

    public void setImageUrl(String url, int viewId) {
        ImageView imageView = getView(viewId);
        // Glide is bound to the image view's context, so the request follows that context's
        // lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void setImageResouceId(int resId, int viewId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }
}
