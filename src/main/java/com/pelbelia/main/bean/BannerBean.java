/*
 * Carries one banner parsed by fastjson, whose slide_pic and slide_url keys map onto the image and
 * link through the annotated accessors.
 */
package com.pelbelia.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 首页轮播图：图片和点击打开的网页
 */
public class BannerBean {

    private String mImageUrl;
    private String mLink;

    @JSONField(name = "slide_pic")
    public String getImageUrl() {
        return mImageUrl;
    }

    @JSONField(name = "slide_pic")
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @JSONField(name = "slide_url")
    public String getLink() {
        return mLink;
    }

    @JSONField(name = "slide_url")
    public void setLink(String link) {
        mLink = link;
    }

    /**
     * 图片和链接都相同
     */
    public boolean isEqual(BannerBean bean) {
        // Null-safe on both fields: two nulls count as equal, so banners with the same image and
        // no link on either side match.
        return bean != null && TextUtils.equals(mImageUrl, bean.mImageUrl) && TextUtils.equals(mLink, bean.mLink);
    }
}
