// Small stand-in replacing the com.youth.banner library: only what this project calls.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through one image per list item, drawn by the ImageLoader, and moves to the next page
 * every 3 seconds (back to the first after the last) while attached with more than one item.
 * A tap reports the page's index to the OnBannerListener.
 */
public class Banner extends FrameLayout {

    private static final int DELAY = 3000;

    private final ViewPager mViewPager;
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private List<Object> mImages = new ArrayList<>();

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // Wraps by setting page 0 again, which slides back through every page; the library
                // loops on by way of extra pages at each end.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No indicator or title views are added; the library draws indicator dots by default.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows these items from the first page; null shows none. */
    public void update(List<?> images) {
        mImages = images == null ? new ArrayList<>() : new ArrayList<Object>(images);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Context context = getContext();
                ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(context) : new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                if (mImageLoader != null) {
                    mImageLoader.displayImage(context, mImages.get(position), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        removeCallbacks(mAutoPlay);
        // Keeps running while the user drags; the library stops autoplay on touch down and starts
        // it again on release.
        postDelayed(mAutoPlay, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
