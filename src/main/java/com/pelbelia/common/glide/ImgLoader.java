/*
 * Static helpers that load an image from a URL, resource id or file into an ImageView through
 * Glide, tying each request to the given context's lifecycle. The error variant adds a drawable
 * shown when the load fails, and avatars always use the shared placeholder for that.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelia.common.R;

import java.io.File;

/**
 * Glide 加载图片
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void display(Context context, int res, ImageView imageView) {
        Glide.with(context).load(res).into(imageView);
    }

    public static void display(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void displayWithError(Context context, String url, ImageView imageView, int errorRes) {
        Glide.with(context).load(url).apply(new RequestOptions().error(errorRes)).into(imageView);
    }

    /**
     * A null or failing url shows the avatar placeholder.
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        displayWithError(context, url, imageView, R.mipmap.icon_avatar_placeholder);
    }
}
