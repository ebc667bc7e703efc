/*
 * Builds the "me" tab of the main screen: a header with the signed-in user's avatar, name, id, sex
 * icon and fan, follow and visit counts, above a four-column grid of shortcut entries that open
 * the wallet, web pages, management, settings and other screens. init() binds the views, sets up
 * the pull-to-refresh layout and the grid, and fills the header from the cached user bean. It then
 * calls refreshData(), which reloads page one of the user's dynamics and, on success, the base
 * info through loadData(). loadData() passes its result to showData() via mCallback.
 * Pull-to-refresh, a resume after a pause while the tab is shown, and an UpdateFieldEvent from
 * EventBus all lead back to refreshData(). The EventBus registration made in init() is undone in
 * onDestroy().
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.event.UpdateFieldEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.CommonIconUtil;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.EditAvatarActivity;
import com.pelbelia.main.activity.FansActivity;
import com.pelbelia.main.activity.FollowActivity;
import com.pelbelia.main.activity.GiftWallActivity;
import com.pelbelia.main.activity.MineHomeInfoActivity;
import com.pelbelia.main.activity.MyManagementActivity;
import com.pelbelia.main.activity.MyMeetActivity;
import com.pelbelia.main.activity.MyQRCodeActivity;
import com.pelbelia.main.activity.SettingActivity;
import com.pelbelia.main.activity.SuperVipActivity;
import com.pelbelia.main.activity.WalletActivity;
import com.pelbelia.main.adapter.MineConfigAdapter;
import com.pelbelia.main.bean.MineConfigBean;
import com.pelbelia.main.dialog.MyAttractiveTagListDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 *
 */

public class MainMeViewHolderV2 extends AbsMainViewHolder implements View.OnClickListener {

    private static final String TAG = "MainMeViewHolder";
    private RoundedImageView mAvatarMine;
    private ImageView mImgSexMine;
    private TextView mTvUserIDMine, mTvNameMine, mTvFansMine, mTvAttentionMine, mTvVisitMine;
    private ImageView mImgAdMine;
    private LinearLayout mLayUserinfoMine, mLayFansMine, mLayFloowMine, mLayVisitMine;
    private RecyclerView mRlvMineMm;
    private MineConfigAdapter mAdapter;


    /**
     * Set in onPause and cleared at the end of onResume, so onResume reloads only when the tab
     * returns from a pause, not on the first resume.
     */
    private boolean mPaused;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page index sent to getMyDynamics. refreshData resets it to 1. loadMoreData advances it and
     * rolls it back on an empty page, a nonzero code or an error, never below 1. Example: at page
     * 3, an empty result sets it back to 2, so the next load-more asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * A null bean is ignored, so a base-info request that yields nothing leaves the header showing
     * the last data.
     */
    private CommonCallback<UserBean> mCallback = new CommonCallback<UserBean>() {
        @Override
        public void callback(UserBean bean) {
            if (bean != null) {
                showData(bean);
            }
        }
    };
    private Toolbar mToolbar;
    private int btn_add_attractive_tags = 9876542;
    private int btn_go_edit_tags = 9876541;

    public MainMeViewHolderV2(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.view_main_me_v2;
    }

    @Override
    public void init() {
        initUI();

        mRlvMineMm.setHasFixedSize(true);
        // Four columns, so the eight entries fill two rows; in teenager mode the wallet entry is
        // dropped and seven entries leave one cell of the second row empty.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        mRlvMineMm.setLayoutManager(layoutManager);

        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setPrimaryColor(Color.parseColor("#030127"));
        mRefreshLayout.setRefreshHeader(header);
        // Load-more is switched off at the end of this setup, so these footer options take effect
        // only once it is turned on.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh goes to refreshData, whose onFinish ends the header animation.
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

        // Has to run after initUI, since it attaches the adapter to the RecyclerView that initUI
        // looks up.
        initData();

        // Shows the cached user at once so the header is filled while the network calls run; the
        // fetched bean later overwrites it through mCallback.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            showData(userBean);
        }
        refreshData();
        // Registered after all views exist, because onUserInfoEditEvent uses mRefreshLayout.
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilt as a new list by each call to initMineListModels; onTeenagerChanged hands the new
     * list to the adapter with setmList.
     */
    private List<MineConfigBean> list_setting;//列表配置项
    private void initData() {
        this.initMineListModels();

        mAdapter = new MineConfigAdapter(getActivity(),list_setting);
        mAdapter.setOnItemClickListener(new OnItemClickListener<MineConfigBean>() {
            @Override
            public void onItemClick(MineConfigBean bean, int position) {
                // Entries are matched by the string id set in initMineListModels, not by position,
                // so dropping the wallet entry in teenager mode does not shift the actions of the
                // others.
                switch (bean.getId()){
                    case "1"://我的钱包
                        forwardWallet();
                        break;
                    case "2"://    邀请赚钱
                        WebViewActivity.forward(mContext, HtmlConfig.INVITE_REWARD, true);
                        break;
                    case "3"://认证
                        WebViewActivity.forward(mContext, HtmlConfig.REAL_AUTH, true);
                        break;
                    case "4"://我的管理
                        startActivity(MyManagementActivity.class);
                        break;
                    case "5"://联系我们
                        WebViewActivity.forward(mContext, HtmlConfig.ABOUT_US);
                        break;
                    case "6"://发布动态
                        RouteUtil.forwardPubDynamics();
                        break;
                    case "7"://加好友
                        MyQRCodeActivity.forward(mContext);
                        break;
                    case "8"://设置
                        forwardSetting();
                        break;

                }
            }
        });

        mRlvMineMm.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 用户中心列表项
     */
    private void initMineListModels() {
        list_setting = new ArrayList<>();
        //青少年模式下不显示钱包入口
        if (!CommonAppConfig.getInstance().isTeenagerType()) {
            // Id "1" is the only entry whose presence depends on the mode, so the list holds seven
            // or eight items.
            list_setting.add(new MineConfigBean("1", R.drawable.ic_38_svg, "我的钱包", ""));
        }
        list_setting.add(new MineConfigBean("2", R.drawable.ic_39_svg, "邀请赚钱", ""));
        list_setting.add(new MineConfigBean("3", R.drawable.ic_40_svg, "实名认证", ""));
        list_setting.add(new MineConfigBean("4", R.drawable.ic_41_svg, "我的管理", ""));
        list_setting.add(new MineConfigBean("5", R.drawable.ic_45_svg, "联系我们", ""));

        list_setting.add(new MineConfigBean("6", R.drawable.ic_44_svg, "发布动态", ""));
        list_setting.add(new MineConfigBean("7", R.drawable.ic_43_svg, "加好友", ""));
        list_setting.add(new MineConfigBean("8", R.drawable.ic_42_svg, "设置", ""));

    }

    private void initUI() {

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mLayUserinfoMine = (LinearLayout) findViewById(R.id.lay_userinfo_mine);
        mAvatarMine = (RoundedImageView) findViewById(R.id.avatar_mine);
        mTvNameMine = (TextView) findViewById(R.id.tv_name_mine);
        mImgSexMine = (ImageView) findViewById(R.id.img_sex_mine);
        mTvUserIDMine = (TextView) findViewById(R.id.tv_userID_mine);

        mLayFansMine = (LinearLayout) findViewById(R.id.lay_fans_mine);
        mTvFansMine = (TextView) findViewById(R.id.tv_fans_mine);
        mLayFloowMine = (LinearLayout) findViewById(R.id.lay_floow_mine);
        mTvAttentionMine = (TextView) findViewById(R.id.tv_attention_mine);
        mLayVisitMine = (LinearLayout) findViewById(R.id.lay_visit_mine);
        mTvVisitMine = (TextView) findViewById(R.id.tv_visit_mine);

        mImgAdMine = (ImageView) findViewById(R.id.img_ad_mine);

        mRlvMineMm = (RecyclerView) findViewById(R.id.rlv_mine_mm);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The header views share this holder as their click listener; onClick dispatches by view
        // id.
        mLayUserinfoMine.setOnClickListener(this);
        mAvatarMine.setOnClickListener(this);
        mLayFansMine.setOnClickListener(this);
        mLayFloowMine.setOnClickListener(this);
        mLayVisitMine.setOnClickListener(this);
        mImgAdMine.setOnClickListener(this);
    }

    /**
     * 刷新动态
     */
    private void refreshData() {

        L.e(TAG, "refreshData--->");
        // Back to page 1, so a pull-to-refresh after load-more starts the list over.
        mPage = 1;
        MainHttpUtil.getMyDynamics(mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    // Arrays.toString joins the response strings into JSON array text, e.g.
                    // {"{a}","{b}"} becomes "[{a}, {b}]", before parsing.
                    List<MyDynamicBean> list = JSON.parseArray(Arrays.toString(info),MyDynamicBean.class);
                    // Only a code 0 response goes on to re-request the user's base info; any other
                    // code leaves the header as it is.
                    loadData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ending the refresh here, rather than in onSuccess, also stops the animation when
                // the code is nonzero.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加载更多动态
     */
    private void loadMoreData() {

        L.e(TAG, "refreshData--->");
        // Incremented before the request; the callbacks below undo it when the page yields
        // nothing.
        mPage++;
        MainHttpUtil.getMyDynamics(mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    List<MyDynamicBean> list = JSON.parseArray(Arrays.toString(info),MyDynamicBean.class);
                    if (list!=null && list.size()>0){

                    }
                    else{
                        // The mPage > 1 guard keeps the page index at 1 or more.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                } else {
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                // A failed request gives the page number back, so a retry asks for the same page.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    // Ends the footer animation from onFinish, whatever code onSuccess saw.
                    mRefreshLayout.finishLoadMore(true);
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads base info and dynamics only when the tab is shown and coming back from a pause.
        if (isShowed() && mPaused) {
            loadData();
            refreshData();
        }
        // Cleared in every case, so a pause that ends while the tab is hidden triggers no reload
        // on a later resume.
        mPaused = false;
    }

    @Override
    public void loadData() {
        // The result arrives on mCallback, which passes a non-null bean to showData.
        MainHttpUtil.getBaseInfo(mCallback);
    }

    private void showData(UserBean userBean) {
        ImgLoader.displayAvatar(mContext, userBean.getAvatar(), mAvatarMine);
        mTvNameMine.setText(userBean.getUserNiceName());
        mTvUserIDMine.setText(userBean.getId());
        mImgSexMine.setImageDrawable(CommonIconUtil.getSexDrawableMine(userBean.getSex()));


        // The counts are concatenated with "" so setText gets a string; an int would be taken as a
        // string resource id.
        mTvFansMine.setText(userBean.getFansNum() + "");
        mTvAttentionMine.setText(userBean.getFollowNum() + "");
        mTvVisitMine.setText(userBean.getViewNums() + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        mLayUserinfoMine.setOnClickListener(this);
        mAvatarMine.setOnClickListener(this);
        mLayFansMine.setOnClickListener(this);
        mLayFloowMine.setOnClickListener(this);
        mLayVisitMine.setOnClickListener(this);
        mImgAdMine.setOnClickListener(this);

        // Each header view opens its own screen; a click on any other view does nothing.
        if (id == R.id.avatar_mine) {//填写头像
            EditAvatarActivity.forward(mContext);
        } else if (id == R.id.lay_userinfo_mine) {
            MineHomeInfoActivity.forward(mContext);
        } else if (id == R.id.lay_floow_mine) {//我的关注
            forwardFollow();
        } else if (id == R.id.lay_fans_mine) {//我的粉丝
            forwardFans();
        } else if (id == R.id.lay_visit_mine) {//访客
            forwardVisit();
        } else if (id == R.id.img_ad_mine) {//点击点亮vip
            clickVip();
        }

    }

    /**
     * 跳转 礼物墙
     */
    private void clickGiftWall() {
        // Passes the cached user bean from CommonAppConfig, so the gift wall opens for the
        // signed-in user.
        GiftWallActivity.forward(mContext, CommonAppConfig.getInstance().getUserBean());
    }

    /**
     * 跳转 超级会员
     */
    private void clickVip() {
        SuperVipActivity.forward(mContext);
    }


    /**
     * 跳转 谁看过我
     */
    private void forwardVisit() {
        if (CommonAppConfig.getInstance().isTeenagerType()) {//青少年模式下只提示
            ToastUtil.show(R.string.a_137);
        } else{
            //跳转到来访记录
            MyMeetActivity.forward(mContext);
        }
    }

    /**
     * 跳转 我的关注
     */
    private void forwardFollow() {
        // Followers and follows are opened with the current uid, so both lists show the signed-in
        // user's own relations.
        FollowActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
    }

    /**
     * 跳转 我的粉丝
     */
    private void forwardFans() {
        FansActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
    }

    /**
     * 跳转 我的钱包
     */
    private void forwardWallet() {
        mContext.startActivity(new Intent(mContext, WalletActivity.class));
    }

    /**
     * 跳转 设置
     */
    private void forwardSetting() {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    /**
     * 我的魅力标签---弹窗列表
     */
    private void openMyAttractiveTag() {

        // Opens the tag dialog for the current uid through the hosting activity's fragment
        // manager.
        MyAttractiveTagListDialogFragment dialogFragment = new MyAttractiveTagListDialogFragment();
        dialogFragment.setToUid(CommonAppConfig.getInstance().getUid())
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Any field update posted on EventBus calls autoRefresh, which plays the header animation and
     * fires onRefresh, and so refreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEditEvent(UpdateFieldEvent e) {

        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        // Unregisters before teardown so no events reach the holder afterwards, then cancels the
        // request tagged "getBaseInfo" so mCallback does not update views after destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MainHttpUtil.cancel("getBaseInfo");
    }

    /**
     * 青少年模式切换后更新广告图和列表项
     */
    public void onTeenagerChanged() {

        // The ad image, which opens the super VIP screen, is hidden in teenager mode, and the list
        // is rebuilt so the wallet entry appears or disappears.
        mImgAdMine.setVisibility(!CommonAppConfig.getInstance().isTeenagerType() ? View.VISIBLE : View.GONE);
        this.initMineListModels();
        // mAdapter is null until init has run, so a call before then only rebuilds list_setting.
        if (mAdapter != null) {
            mAdapter.setmList(list_setting);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 关注事件，此处不处理
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {

    }
}
