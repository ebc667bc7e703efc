/*
 * Builds a two-page square screen: a ViewPager of empty full-size FrameLayouts, a MagicIndicator
 * tab strip bound to it, and a search icon. loadPageData creates each page's child view holder the
 * first time that page is selected and caches it in mViewHolders by position. Every selection also
 * tells that holder to load data. Swipes and title taps both reach loadPageData through the
 * pager's page-change listener. init opens on page 1.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.custom.ScaleTransitionPagerTitleView;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.dynamic.ui.activity.DynamicSearchActivity;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MainSquareViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Sizes both mViewList and mViewHolders. mTitles and the branches in loadPageData each cover
     * exactly positions 0 and 1, so all three must change together.
     */
    private static final int PAGE_COUNT = 2;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private ImageView mSearch;
    private String[] mTitles;
    protected List<FrameLayout> mViewList;
    /**
     * Indexed by page position. A null slot means that page's holder has not been built yet.
     */
    private AbsMainViewHolder[] mViewHolders;
    /**
     * Holds the same object as mViewHolders[0] once built. mRecommendViewHolder likewise mirrors
     * slot 1.
     */
    private MainSquareFollowViewHolder mFollowListViewHolder;
    private MainSquareRecommendViewHolder mRecommendViewHolder;


    public MainSquareViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_square_parent;
    }

    @Override
    public void init() {
        // Title order matches page positions: index 0 is the follow page and index 1 is the
        // recommend page.
        mTitles = new String[]{WordUtil.getString(R.string.follow), WordUtil.getString(R.string.recommend)};
        mViewList = new ArrayList<>();
        // Each page starts as an empty container. A child holder's view is inserted into it later
        // by addToParent.
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsMainViewHolder[PAGE_COUNT];
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // There are only two pages and one page is kept on each side, so both containers stay
        // attached once the adapter creates them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                //加载页面数据
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mSearch = (ImageView) findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Builds one title per mTitles entry and one shared indicator line. getCount must stay
        // equal to PAGE_COUNT, because each title index is used as a page position.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createIPagerTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIPagerIndicator(context);
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the tab strip, so the line and title
        // colors track the current page.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Opens on the recommend page rather than the follow page.
        mViewPager.setCurrentItem(1);
        loadPageData(1);
    }

    /**
     * Builds a rounded 3dp-high line in global1. Both colors passed are equal, so the line color
     * does not shift while scrolling between tabs.
     */
    protected IPagerIndicator createIPagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setXOffset(DpUtil.dp2px(11));
        indicator.setYOffset(DpUtil.dp2px(3));
        indicator.setLineWidth(DpUtil.dp2px(7));
        indicator.setLineHeight(DpUtil.dp2px(3));
        indicator.setRoundRadius(DpUtil.dp2px(10));
        indicator.setColors(ContextCompat.getColor(mContext, R.color.global1), ContextCompat.getColor(mContext, R.color.global1));

        return indicator;
    }

    /**
     * Tapping a title moves the pager to that index, which fires onPageSelected and so reaches
     * loadPageData. The index is final so the click listener can capture it.
     */
    protected IPagerTitleView createIPagerTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor_CC));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor));
        simplePagerTitleView.setText(mTitles[index]);
        simplePagerTitleView.setTextSize(18);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return simplePagerTitleView;
    }

    /**
     * 加载页面数据
     */
    protected void loadPageData(int position) {
        // Returns early if init has not yet allocated the holder array.
        if (mViewHolders == null) {
            return;
        }
        // The position is used directly as an array index, so callers pass only 0 or 1.
        AbsMainViewHolder viewHolder = mViewHolders[position];
        if (viewHolder == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            // Positions 0 and 1 map to the follow and recommend holders. Any other position leaves
            // viewHolder null, returns at the check below and caches nothing.
            if (position == 0) {
                //关注
                mFollowListViewHolder = new MainSquareFollowViewHolder(mContext, frameLayout);
                viewHolder = mFollowListViewHolder;
            }
            if (position == 1) {
                //推荐广场
                mRecommendViewHolder = new MainSquareRecommendViewHolder(mContext, frameLayout);
                viewHolder = mRecommendViewHolder;
            }
            if (viewHolder == null) {
                return;
            }
            // The holder is cached first so later selections skip creation. Attaching its view to
            // the page's FrameLayout and subscribing to the lifecycle then happen once per holder,
            // never on reuse.
            mViewHolders[position] = viewHolder;
            viewHolder.addToParent();
            viewHolder.subscribeActivityLifeCycle();
        }
        // Runs on every call, for both new and cached holders: search shows on the recommend page
        // only.
        mSearch.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Runs on every selection, not only the first. Example: swiping to follow builds its
        // holder and loads it; swiping back to recommend reuses the cached holder and loads it
        // again.
        viewHolder.loadData();
    }

    /**
     * Only the search icon registers this listener, so every other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            DynamicSearchActivity.forward(mContext);
        }
    }
}
