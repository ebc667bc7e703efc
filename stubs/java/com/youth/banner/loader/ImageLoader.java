// Small stand-in replacing the com.youth.banner library: only what this project calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Creates and fills the image view of each banner page. */
public abstract class ImageLoader {

    /** path is the list item given to Banner.update. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
