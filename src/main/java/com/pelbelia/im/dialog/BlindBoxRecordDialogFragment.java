/*
 * Shows a bottom dialog with two tabs of lottery records, each backed by its own paged,
 * pull-to-refresh list. The tab strip is built from mTitles, and a tab tap shows one list and
 * hides the other while moving the indicator by hand. Both lists are set up during init() and only
 * start fetching in onActivityCreated, where each asks ImHttpUtil for its record type (1 or 2)
 * page by page. Tapping a record in either list opens a detail dialog for that record, and the
 * close button or the empty-state button dismisses this dialog.
 */
package com.pelbelia.im.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LotteryRecord_Adapter;
import com.pelbelia.im.bean.LotteryRecordsBean;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Acts as the click listener for the close button and as the item listener shared by both list
 * adapters, so both lists lead to the same detail flow.
 */
public class BlindBoxRecordDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<LotteryRecordsBean> {


    private ImageView mImgBackRb;
    private MagicIndicator mIndicatorRb;
    /**
     * Only one of these two list views is meant to be visible at a time; the tab click handler
     * switches between them.
     */
    private CommonRefreshView mRefreshLuckRb, mRefreshSupremeRb;
    /**
     * Tab captions; the indicator takes its tab count from this array's length, and each tab's
     * index doubles as the index into it.
     */
    private String[] mTitles;

    /**
     * Created lazily inside each list's data helper and then kept, so refreshes and later pages
     * reuse the same adapter with its click listener already set.
     */
    private LotteryRecord_Adapter mAdapterLuck, mAdapterSupreme;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_record_bb;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;

    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, content height and pinned to the bottom edge, so the dialog shows as a
        // bottom sheet that slides in with the given animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity =  Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void init() {
        super.init();
        // The views are wired here, but data loading waits for onActivityCreated.
        initView();
    }

    private void initView() {

        mImgBackRb = findViewById(R.id.img_back_rb);
        mIndicatorRb = findViewById(R.id.indicator_rb);
        mRefreshLuckRb = findViewById(R.id.refresh_luck_rb);
        mRefreshSupremeRb = findViewById(R.id.refresh_supreme_rb);

        mImgBackRb.setOnClickListener(this);

        // The order matters: initIndicator reads mTitles, so the array must be set before it is
        // called.
        mTitles = new String[]{"幸运盲盒", "至尊盲盒"};
        initIndicator();
        initRefresh1();
        initRefresh2();

    }

    /*幸运 盲盒*/
    private void initRefresh1() {
        ClassicsHeader mHeader = new ClassicsHeader(getActivity());
        mHeader.setAccentColor(Color.parseColor("#333333"));
        mHeader.setPrimaryColor(Color.parseColor("#ffffff"));
        mRefreshLuckRb.setNormalHeader(mHeader);
        mRefreshLuckRb.getmFooter().setAccentColor(Color.parseColor("#333333"));
        mRefreshLuckRb.getmFooter().setPrimaryColor(Color.parseColor("#ffffff"));
        mRefreshLuckRb.setEmptyLayoutId(R.layout.view_empty_record_bb);
        // The empty-state button closes the whole dialog rather than reloading the list.
        mRefreshLuckRb.getmEmptyLayout().findViewById(R.id.tv_open_empty_bb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRefreshLuckRb.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // CommonRefreshView calls back into this helper for its adapter, for each page request and
        // for parsing the response; the success and failure hooks are left empty, so the view's
        // own handling is all that happens.
        mRefreshLuckRb.setDataHelper(new CommonRefreshView.DataHelper<LotteryRecordsBean>() {
            @Override
            public RefreshAdapter<LotteryRecordsBean> getAdapter() {
                if (mAdapterLuck == null) {
                    mAdapterLuck = new LotteryRecord_Adapter(mContext);
                    mAdapterLuck.setOnItemClickListener(BlindBoxRecordDialogFragment.this);

                }
                return mAdapterLuck;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Record type 1 selects this tab's records; p is the page number that the refresh
                // view supplies on refresh or load-more.
                ImHttpUtil.getLotteryRecordList(1, p, callback);
            }

            @Override
            public List<LotteryRecordsBean> processData(String[] info) {

                // Arrays.toString wraps the elements in brackets and joins them with ", ", so JSON
                // object strings become one JSON array; for example {"{\"a\":1}", "{\"a\":2}"}
                // becomes [{"a":1}, {"a":2}], and an empty array becomes [] and yields an empty
                // list.
                return JSON.parseArray(Arrays.toString(info), LotteryRecordsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LotteryRecordsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LotteryRecordsBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

    }

    /*至尊 盲盒*/
    private void initRefresh2() {
        ClassicsHeader mHeader = new ClassicsHeader(getActivity());
        mHeader.setAccentColor(Color.parseColor("#333333"));
        mHeader.setPrimaryColor(Color.parseColor("#ffffff"));
        mRefreshSupremeRb.setNormalHeader(mHeader);
        mRefreshSupremeRb.getmFooter().setAccentColor(Color.parseColor("#333333"));
        mRefreshSupremeRb.getmFooter().setPrimaryColor(Color.parseColor("#ffffff"));
        mRefreshSupremeRb.setEmptyLayoutId(R.layout.view_empty_record_bb);
        mRefreshSupremeRb.getmEmptyLayout().findViewById(R.id.tv_open_empty_bb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRefreshSupremeRb.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Same wiring as the first list, with its own adapter and record type 2.
        mRefreshSupremeRb.setDataHelper(new CommonRefreshView.DataHelper<LotteryRecordsBean>() {
            @Override
            public RefreshAdapter<LotteryRecordsBean> getAdapter() {
                if (mAdapterSupreme == null) {
                    mAdapterSupreme = new LotteryRecord_Adapter(mContext);
                    mAdapterSupreme.setOnItemClickListener(BlindBoxRecordDialogFragment.this);
                }
                return mAdapterSupreme;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Record type 2 is the only difference in the request from the first list.
                ImHttpUtil.getLotteryRecordList(2, p, callback);

            }

            @Override
            public List<LotteryRecordsBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), LotteryRecordsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LotteryRecordsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LotteryRecordsBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

    }


    /**
     * No ViewPager is bound to the indicator, so the navigator only draws the tabs and line;
     * selection is pushed into it from the tab click handler.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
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
        mIndicatorRb.setNavigator(commonNavigator);
    }

    protected IPagerIndicator createIPagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the underline at the fixed 35 dp width set below instead of
        // stretching to the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(DpUtil.dp2px(35));
        indicator.setLineHeight(DpUtil.dp2px(2));
        indicator.setRoundRadius(DpUtil.dp2px(5));
        indicator.setColors(Color.BLACK);
        return indicator;
    }

    protected IPagerTitleView createIPagerTitleView(Context context, final int index) {
        SimplePagerTitleView bbTab = new ColorTransitionPagerTitleView(context);
        bbTab.setNormalColor(ContextCompat.getColor(mContext,R.color.textColor_999));
        bbTab.setSelectedColor(ContextCompat.getColor(mContext,R.color.black));
        bbTab.setText(mTitles[index]);
        bbTab.setTextSize(16);
        bbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 0 shows the first list; any other index shows the second, which covers the
                // two entries of mTitles.
                if (index == 0) {
                    //幸运盲盒
                    mRefreshLuckRb.setVisibility(View.VISIBLE);
                    mRefreshSupremeRb.setVisibility(View.GONE);
                } else {
                    mRefreshLuckRb.setVisibility(View.GONE);
                    mRefreshSupremeRb.setVisibility(View.VISIBLE);
                }
                // With no pager driving it, the indicator is told directly that this page is
                // selected and fully scrolled to (offset 0), so the line and the title colours
                // jump to the tapped tab.
                mIndicatorRb.onPageSelected(index);
                mIndicatorRb.onPageScrolled(index, 0, 0);
            }
        });
        return bbTab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after init(), so both list views have been found and configured before their first
        // fetch.
        loadData();
    }

    private void loadData() {
        // A list whose view was not found is skipped instead of failing.
        if (mRefreshLuckRb != null) {
            mRefreshLuckRb.initData();
        }
        if (mRefreshSupremeRb != null) {
            mRefreshSupremeRb.initData();
        }
    }


    @Override
    public void onDestroy() {
        // Any requests still pending under these two tags are cancelled before the base fragment
        // tears down.
        ImHttpUtil.cancel("getGiftList");
        ImHttpUtil.cancel("sendGift");
        mContext = null;

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_rb) {
            dismiss();
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }


    public interface ActionListener {
        void onSendSuccess(ChatReceiveGiftBean bean);

        void onChargeClick();
    }

    public BlindBoxRecordDialogFragment setType(int type) {

        return this;
    }


    @Override
    public void onItemClick(LotteryRecordsBean bean, int position) {

        // Logs the tapped record under the tag "xxlfc".
        Log.d("xxlfc", "LotteryRecordsBean: "+bean.toString());
        BlindBoxRecordDetailDialogFragment fragment = new BlindBoxRecordDetailDialogFragment();
        Bundle args = new Bundle();
        // The detail fragment receives the whole record as a Serializable under
        // "lottery_record_detail" and is shown through the activity's fragment manager.
        args.putSerializable("lottery_record_detail", bean);
        fragment.setArguments(args);
        fragment.show(getActivity().getSupportFragmentManager());

    }
}
