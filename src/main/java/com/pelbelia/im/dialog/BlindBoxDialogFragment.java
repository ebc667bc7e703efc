/*
 * Bottom-sheet dialog for opening blind boxes of two kinds, selected by currentBoxType (1 or 2),
 * which every server request carries. On creation it fetches the box detail, which fills the
 * spinning panel, luck progress bar and per-open price, and the three preset open-count buttons.
 * An open first confirms the price unless a stored flag says it was accepted before, then requests
 * a lottery, spins the panel and stops it on the first returned gift after 5 s. 500 ms after the
 * panel stops, the result is shown in its own dialog. EventBus events can trigger another single
 * open or close this dialog; registration runs from onActivityCreated to onDestroy.
 */
package com.pelbelia.im.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.ChooseSexDialog;
import com.pelbelia.common.dialog.RechargeDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ButtonUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.test.test2.LuckyMonkeyPanelView;
import com.pelbelia.im.activity.test.test2.OnLuckPanStopCallback;
import com.pelbelia.im.adapter.CustomeTimes_BB_Adapter;
import com.pelbelia.im.bean.BlindBoxDetailBean;
import com.pelbelia.im.bean.BlindBoxOptionsItemBean;
import com.pelbelia.im.bean.LotteryResultBean;
import com.pelbelia.im.event.OpenBlindBoxAginaEvent;
import com.pelbelia.im.event.SendBlindBoxGiftToUserEvent;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 盲盒界面
 */
public class BlindBoxDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * View references bound once in initView; the handlers below assume initView ran before any
     * request callback arrives.
     */
    private RelativeLayout mLayContentBm;
    private ConstraintLayout mLayTimesRootBm;
    private TextView mTvTitle1Times1Bm;
    private TextView mTvTitle2Times1Bm;
    private TextView mTvTitle1Times2Bm;
    private TextView mTvTitle2Times2Bm;
    private TextView mTvTitle1Times3Bm;
    private TextView mTvTitle2Times3Bm;
    private TextView mTvBtnTimes1Bm;
    private TextView mTvBtnTimes2Bm;
    private TextView mTvBtnTimes3Bm;
    private TextView mTvOneMoneyBm;
    private TextView mTvTenMoneyBm;
    private TextView mTvHundredMoneyBm;
    private TextView mTvCustomeMoneyBm;
    private RecyclerView mRlvTimesBm;
    private ConstraintLayout mLoading;
    /**
     * Live room id from the arguments, forwarded only to the rank dialog.
     */
    private String mLiveUid;
    private ImageView mImgOpenBoxBm;
    private ImageView mImgLuckItemBm;
    private ImageView mImgSupremeItemBm;
    private TextView mTvRankBbm;
    private TextView mTvIntroduceBbm;
    private TextView mTvHistoryBbm;
    private LuckyMonkeyPanelView mLuckyPanel;
    private LinearLayout mLayOpenBoxBm;
    private ProgressBar mPbLuckNumBm;
    private TextView mTvProgressBm;
    private ImageView mImgStarBm;
    private LinearLayout mLayLuckNumNoteBm;
    private ConstraintLayout mLayFirstCharge;
    private ConstraintLayout mLayOpen1RootBm;
    private LinearLayout mLayOpenOneBm;
    private ConstraintLayout mLayOpen2RootBm;
    private LinearLayout mLayOpenTenBm;
    private ConstraintLayout mLayOpen3RootBm;
    private LinearLayout mLayOpenHundredBm;
    private ImageView mImgRootBgBm;
    private TextView mTvOpenBoxBm;
    private ImageView mImgBgProBm;
    private ImageView mImgLuckNumTagBm;
    private ImageView mImgOpen1RootBm;
    private ImageView mImgOpen2RootBm;
    private ImageView mImgOpen3RootBm;
    private ImageView mImgContentBgBm;
    /**
     * Options for the custom-count popup, shared by both adapters; it is cleared on every box
     * switch so the next custom tap fetches the list for the new type.
     */
    private List<BlindBoxOptionsItemBean> listTimesdata = new ArrayList<>();
    /**
     * Latest box detail, null until the first detail request succeeds; showIntroduce reads its
     * conf entries.
     */
    private BlindBoxDetailBean bean;
    /**
     * Two adapters over the same list let reShowUi swap the popup list between the styles for type
     * 1 and type 2.
     */
    private CustomeTimes_BB_Adapter mTimesAdapter;
    private CustomeTimes_BB_Adapter mTimesAdapter2;
    /**
     * Copy of the gift list from the latest detail, refilled by showBlindBoxInfo.
     */
    private List<BlindBoxDetailBean.GiftListDTO> listGiftLuckPannel = new ArrayList<>();
    private TextView mTvLuckNumTagBm;
    /**
     * Preset number of opens from the arguments; while above zero, each finished detail request
     * starts an automatic lottery with it.
     */
    private int mLotteryCounts = 0;
    private String strSendUserName = "";
    /**
     * 1 or 2; chooses the detail, option list and lottery request and which drawables and colours
     * reShowUi applies.
     */
    private int currentBoxType = 1;
    /**
     * Coins for one open, taken from the detail; prices are this times the count, 0 until the
     * detail parses or when its coin value is not a number.
     */
    private int onceLotteryCoin = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_blindbox_main;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    /**
     * Makes the dialog full width, as tall as its content, anchored to the bottom and sliding up
     * when it appears.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        initView();
    }

    private void initView() {
        mLayTimesRootBm = findViewById(R.id.lay_times_root_bm);
        mRlvTimesBm = findViewById(R.id.rlv_times_bm);
        mLoading = findViewById(R.id.loading);
        mImgOpenBoxBm = findViewById(R.id.img_open_box_bm);
        mImgLuckItemBm = findViewById(R.id.img_luck_item_bm);
        mImgSupremeItemBm = findViewById(R.id.img_supreme_item_bm);
        mTvRankBbm = findViewById(R.id.tv_rank_bbm);
        mTvIntroduceBbm = findViewById(R.id.tv_introduce_bbm);
        mTvHistoryBbm = findViewById(R.id.tv_history_bbm);
        mLayContentBm = findViewById(R.id.lay_content_bm);
        mLuckyPanel = findViewById(R.id.lucky_panel);
        mLayOpenBoxBm = findViewById(R.id.lay_open_box_bm);
        mPbLuckNumBm = findViewById(R.id.pb_luck_num_bm);
        mTvProgressBm = findViewById(R.id.tv_progress_bm);
        mImgStarBm = findViewById(R.id.img_star_bm);
        mLayLuckNumNoteBm = findViewById(R.id.lay_luck_num_note_bm);
        mLayFirstCharge = findViewById(R.id.lay_first_charge);
        mLayOpen1RootBm = findViewById(R.id.lay_open1_root_bm);
        mLayOpenOneBm = findViewById(R.id.lay_open_one_bm);
        mTvOneMoneyBm = findViewById(R.id.tv_one_money_bm);
        mLayOpen2RootBm = findViewById(R.id.lay_open2_root_bm);
        mLayOpenTenBm = findViewById(R.id.lay_open_ten_bm);
        mTvTenMoneyBm = findViewById(R.id.tv_ten_money_bm);
        mLayOpen3RootBm = findViewById(R.id.lay_open3_root_bm);
        mLayOpenHundredBm = findViewById(R.id.lay_open_hundred_bm);
        mTvHundredMoneyBm = findViewById(R.id.tv_hundred_money_bm);
        mTvCustomeMoneyBm = findViewById(R.id.tv_custome_money_bm);
        mImgRootBgBm = findViewById(R.id.img_root_bg_bm);
        mTvOpenBoxBm = findViewById(R.id.tv_open_box_bm);
        mImgBgProBm = findViewById(R.id.img_bg_pro_bm);
        mImgLuckNumTagBm = findViewById(R.id.img_luck_num_tag_bm);
        mImgOpen1RootBm = findViewById(R.id.img_open1_root_bm);
        mImgOpen2RootBm = findViewById(R.id.img_open2_root_bm);
        mImgOpen3RootBm = findViewById(R.id.img_open3_root_bm);
        mImgContentBgBm = findViewById(R.id.img_content_bg_bm);
        mTvLuckNumTagBm = findViewById(R.id.tv_luck_num_tag_bm);
        mTvBtnTimes1Bm = findViewById(R.id.tv_btn_times1_bm);
        mTvBtnTimes2Bm = findViewById(R.id.tv_btn_times2_bm);
        mTvBtnTimes3Bm = findViewById(R.id.tv_btn_times3_bm);
        mTvTitle1Times1Bm = findViewById(R.id.tv_title1_times1_bm);
        mTvTitle2Times1Bm = findViewById(R.id.tv_title2_times1_bm);
        mTvTitle1Times2Bm = findViewById(R.id.tv_title1_times2_bm);
        mTvTitle2Times2Bm = findViewById(R.id.tv_title2_times2_bm);
        mTvTitle1Times3Bm = findViewById(R.id.tv_title1_times3_bm);
        mTvTitle2Times3Bm = findViewById(R.id.tv_title2_times3_bm);
        //停止时回调。
        mLuckyPanel.setCallback(new OnLuckPanStopCallback() {
            @Override
            public void callback(Object result) {
                try {
                    LotteryResultBean lotteryResult = (LotteryResultBean) result;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may have been closed meanwhile; then it shows nothing.
                            if (lotteryResult != null && isAdded()) {
                                showLotteryResult(lotteryResult);
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the cast worked, so the panel never keeps an old result
                    // for the next spin.
                    mLuckyPanel.setLotteryResult(null);
                }

            }
        });

        mImgLuckItemBm.setOnClickListener(this);
        mImgSupremeItemBm.setOnClickListener(this);
        mTvRankBbm.setOnClickListener(this);
        mTvIntroduceBbm.setOnClickListener(this);
        mTvHistoryBbm.setOnClickListener(this);
        mLayOpenBoxBm.setOnClickListener(this);
        mLayLuckNumNoteBm.setOnClickListener(this);
        mLayOpen1RootBm.setOnClickListener(this);
        mLayOpen2RootBm.setOnClickListener(this);
        mLayOpen3RootBm.setOnClickListener(this);
        mTvCustomeMoneyBm.setOnClickListener(this);
        mLayTimesRootBm.setOnClickListener(this);

        // Both listeners parse the tapped count and fall back to 1 when it is not a number, then
        // start a paid open and close the popup.
        mTimesAdapter = new CustomeTimes_BB_Adapter(getActivity(), listTimesdata);
        mTimesAdapter.setActionListener(new CustomeTimes_BB_Adapter.ActionListener() {
            @Override
            public void onImageClick(String times, int position) {
                int times1 = 1;
                try {
                    times1 = Integer.parseInt(times);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //叠加多次支付
                showPayAlertDialog(times1, false);
                //隐藏popup
                mLayTimesRootBm.setVisibility(View.GONE);
            }
        });

        mTimesAdapter2 = new CustomeTimes_BB_Adapter(getActivity(), listTimesdata);
        mTimesAdapter2.setActionListener(new CustomeTimes_BB_Adapter.ActionListener() {
            @Override
            public void onImageClick(String times, int position) {
                int times1 = 1;
                try {
                    times1 = Integer.parseInt(times);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //叠加多次支付
                showPayAlertDialog(times1, false);
                //隐藏popup
                mLayTimesRootBm.setVisibility(View.GONE);
            }
        });

        mRlvTimesBm.setHasFixedSize(true);
        mRlvTimesBm.setLayoutManager(new LinearLayoutManager(mContext));
        mRlvTimesBm.setAdapter(mTimesAdapter);

    }

    /**
     * Arguments must be set before showing, since the bundle is read without a null check;
     * lottery_counts, Anchor_Infos and LiveUid are all taken from it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        mLotteryCounts = bundle.getInt("lottery_counts");
        strSendUserName = bundle.getString("Anchor_Infos");
        mLiveUid = bundle.getString("LiveUid");
        // The detail and the preset buttons are requested at the same time, so their replies may
        // arrive in either order.
        loadData(1);
        loadTimeData(true);
    }

    /**
     * 获取盲盒等级详情
     */
    private void loadData(int type) {
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
        // Uses currentBoxType, not the type argument, to pick which box's detail is fetched.
        ImHttpUtil.getBlindboxDetail(currentBoxType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is parsed; a non-zero code or empty info leaves the
                // previous bean and screen unchanged.
                if (code == 0 && info.length > 0) {
                    bean = JSON.parseObject(info[0], BlindBoxDetailBean.class);
                    showBlindBoxInfo(bean);
                }
            }

            @Override
            public void onFinish() {
                if (mLoading != null) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
                //有预设的开启次数时自动开启
                if (mLotteryCounts > 0) {
                    startLottery(mLotteryCounts, true);

                }
            }
        });
    }

    /**
     * 显示盲盒的数据
     */
    private void showBlindBoxInfo(BlindBoxDetailBean bean) {
        // The bean's gift list must be non-null here, since addAll would throw on null.
        listGiftLuckPannel.clear();
        listGiftLuckPannel.addAll(bean.getGift_list());
        int luck_num = 0;
        try {
            // Type 1 reads lucky_num and type 2 reads zj_lucky_num; a missing or non-numeric value
            // leaves the progress at 0.
            if (currentBoxType == 1) {
                luck_num = Integer.parseInt(bean.getLucky_num());
            } else {
                luck_num = Integer.parseInt(bean.getZj_lucky_num());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar maximum comes from the conf entry typed "4" for box 1 or "5" for box 2; with no
        // such entry it is 100, and if parsing fails it stays 1000. For example, luck 37 and
        // content "200" give a bar at 37 of 200 and the text "37/200".
        int maxProgressValue = 1000;
        try {
            String contentTmp = "100";
            String blindBoxType= (currentBoxType == 1)?"4":"5";
            for (BlindBoxDetailBean.ConfInfoDTO confInfoDTO : bean.getConf_info()) {
                if (confInfoDTO.getType().equals(blindBoxType)) {
                    contentTmp = confInfoDTO.getContent();
                    break;
                }
            }
            maxProgressValue = Integer.parseInt(contentTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPbLuckNumBm.setMax(maxProgressValue);
        mPbLuckNumBm.setProgress(luck_num);
        Log.d("xxlfc", "progressValue " + luck_num + " maxProgressValue: " + maxProgressValue);
        String progressContent = luck_num + "/" + maxProgressValue;
        mTvProgressBm.setText(progressContent);
        //将中奖道具设置到转盘中
        mLuckyPanel.setPanelItemView(currentBoxType, bean.getGift_list());
        //设置数值
        try {
            // A missing coin value makes onceLotteryCoin 0, so later confirmation prices also read
            // 0.
            onceLotteryCoin = Integer.parseInt(bean.getCoin_info().getCoin());
        } catch (Exception e) {
            e.printStackTrace();
            onceLotteryCoin = 0;
        }
        mTvOpenBoxBm.setText(onceLotteryCoin + CommonAppConfig.getInstance().getCoinName() + "/次");
        // Default tags for the three buttons; a button-list reply with three items replaces them
        // with the server's counts.
        mTvBtnTimes1Bm.setTag("1");
        mTvBtnTimes2Bm.setTag("10");
        mTvBtnTimes3Bm.setTag("100");

    }


    @Override
    public void onDestroy() {
        // Cancels pending requests tagged getGiftList and sendGift, then drops the EventBus
        // subscription taken in onActivityCreated.
        ImHttpUtil.cancel("getGiftList");
        ImHttpUtil.cancel("sendGift");
        EventBus.getDefault().unregister(this);
        mContext = null;
        super.onDestroy();
    }

    /**
     * One handler for every clickable view, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_luck_item_bm) {
            // Switching box type restyles first, then reloads detail and buttons for the new type.
            currentBoxType = 1;
            reShowUi();
            loadData(1);
            loadTimeData(true);
            // Clearing the options forces the next custom-count tap to fetch the list for the new
            // type instead of showing the old one.
            listTimesdata.clear();
        } else if (v.getId() == R.id.img_supreme_item_bm) {
            currentBoxType = 2;
            reShowUi();
            loadData(1);
            loadTimeData(true);
            listTimesdata.clear();
        } else if (v.getId() == R.id.tv_rank_bbm) {
            showRank();
        } else if (v.getId() == R.id.tv_introduce_bbm) {
            if (!ButtonUtils.isFastDoubleClick(R.id.tv_introduce_bbm)) {
                showIntroduce(1);
            }
        } else if (v.getId() == R.id.tv_history_bbm) {
            showRecord();
        } else if (v.getId() == R.id.lay_open_box_bm) {
            showPayAlertDialog(1, false);
        } else if (v.getId() == R.id.lay_luck_num_note_bm) {
            // This branch debounces on the same id as the introduce button.
            if (!ButtonUtils.isFastDoubleClick(R.id.tv_introduce_bbm)) {
                showIntroduce(2);
            }
        } else if (v.getId() == R.id.lay_open1_root_bm) {
            // The count is read from the button text the server filled in; if that text is not a
            // number, 1, 10 or 100 is used for the three buttons.
            int number = 1;
            try {
                number = Integer.parseInt((String) mTvBtnTimes1Bm.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showPayAlertDialog(number, false);
        } else if (v.getId() == R.id.lay_open2_root_bm) {
            int number = 10;
            try {
                number = Integer.parseInt((String) mTvBtnTimes2Bm.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showPayAlertDialog(number, false);
        } else if (v.getId() == R.id.lay_open3_root_bm) {
            int number = 100;
            try {
                number = Integer.parseInt((String) mTvBtnTimes3Bm.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showPayAlertDialog(number, false);
        } else if (v.getId() == R.id.tv_custome_money_bm) {
            // With no options cached, loadTimeData(false) fetches them and opens the popup on
            // success; otherwise the cached popup is shown at once.
            if (listTimesdata.size() == 0) {
                loadTimeData(false);
            } else {
                mLayTimesRootBm.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.lay_times_root_bm) {
            mLayTimesRootBm.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the artwork and text colour set of the current type and attaches that type's adapter
     * to the popup list; it does not load data.
     */
    private void reShowUi() {
        if (currentBoxType == 1) {
            mLuckyPanel.setLuckType(currentBoxType);
            mImgLuckItemBm.setImageResource(R.drawable.ic_title_luck1_bb);
            mImgSupremeItemBm.setImageResource(R.drawable.ic_title_supreme2_bb);
            mImgRootBgBm.setImageResource(R.mipmap.ic_5048);
            mImgContentBgBm.setImageResource(R.mipmap.ic_5049);
            mImgOpenBoxBm.setImageResource(R.drawable.ic_6842_svg);
            mLayOpenBoxBm.setBackgroundResource(R.drawable.ic_btn_open_blindbox);
            mImgBgProBm.setImageResource(R.drawable.bg_progress_bg_bb);
            mImgLuckNumTagBm.setImageResource(R.drawable.ic_luck_note_bb);
            mImgOpen1RootBm.setImageResource(R.drawable.ic_5014_bb);
            mImgOpen2RootBm.setImageResource(R.drawable.ic_5014_bb);
            mImgOpen3RootBm.setImageResource(R.drawable.ic_5050_bb);
            mTvOpenBoxBm.setTextColor(Color.parseColor("#2804AA"));
            mTvLuckNumTagBm.setTextColor(Color.parseColor("#2804AA"));
            mRlvTimesBm.setAdapter(mTimesAdapter);


            mTvTitle1Times1Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTitle2Times1Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTitle1Times2Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTitle2Times2Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTitle1Times3Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTitle2Times3Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvBtnTimes1Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvBtnTimes2Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvBtnTimes3Bm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvOneMoneyBm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTenMoneyBm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvHundredMoneyBm.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mLuckyPanel.setLuckType(currentBoxType);
            mImgLuckItemBm.setImageResource(R.drawable.ic_title_luck2_bb);
            mImgSupremeItemBm.setImageResource(R.drawable.ic_title_supreme1_bb);
            mImgRootBgBm.setImageResource(R.mipmap.ic_5052);
            mImgContentBgBm.setImageResource(R.mipmap.ic_5053);
            mImgOpenBoxBm.setImageResource(R.drawable.ic_6844_svg);
            mLayOpenBoxBm.setBackgroundResource(R.drawable.ic_5011_svg);
            mImgBgProBm.setImageResource(R.drawable.bg_progress2_bg_bb);
            mImgLuckNumTagBm.setImageResource(R.drawable.ic_luck_note2_bb);
            mImgOpen1RootBm.setImageResource(R.drawable.ic_5014_superme_svg);
            mImgOpen2RootBm.setImageResource(R.drawable.ic_5014_superme_svg);
            mImgOpen3RootBm.setImageResource(R.drawable.ic_5054_superme_svg);
            mTvOpenBoxBm.setTextColor(Color.parseColor("#953D27"));
            mTvLuckNumTagBm.setTextColor(Color.parseColor("#953D27"));
            mRlvTimesBm.setAdapter(mTimesAdapter2);

            mTvTitle1Times1Bm.setTextColor(Color.parseColor("#953D27"));
            mTvTitle2Times1Bm.setTextColor(Color.parseColor("#953D27"));
            mTvTitle1Times2Bm.setTextColor(Color.parseColor("#953D27"));
            mTvTitle2Times2Bm.setTextColor(Color.parseColor("#953D27"));
            mTvTitle1Times3Bm.setTextColor(Color.parseColor("#953D27"));
            mTvTitle2Times3Bm.setTextColor(Color.parseColor("#953D27"));
            mTvBtnTimes1Bm.setTextColor(Color.parseColor("#953D27"));
            mTvBtnTimes2Bm.setTextColor(Color.parseColor("#953D27"));
            mTvBtnTimes3Bm.setTextColor(Color.parseColor("#953D27"));
            mTvOneMoneyBm.setTextColor(Color.parseColor("#953D27"));
            mTvTenMoneyBm.setTextColor(Color.parseColor("#953D27"));
            mTvHundredMoneyBm.setTextColor(Color.parseColor("#953D27"));
        }
    }

    /**
     * Fetches the option list for the current type: mode 1 fills the three preset buttons and mode
     * 2 fills the custom-count popup.
     */
    private void loadTimeData(boolean isButtonList) {
        mLoading.setVisibility(View.VISIBLE);
        ImHttpUtil.getBlindboxOptionList(currentBoxType, isButtonList ? 1 : 2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    if (isButtonList) {
                        // Arrays.toString wraps the elements as "[a, b, c]", so several JSON
                        // object strings become one JSON array for parseArray.
                        List<BlindBoxOptionsItemBean> tempData = JSON.parseArray(Arrays.toString(info),
                                BlindBoxOptionsItemBean.class);

                        // Exactly three options fill the buttons in order; for any other count
                        // only the price labels change, to one, ten and a hundred times
                        // onceLotteryCoin. With 20 coins per open these read 20, 200 and 2000.
                        if (tempData.size() == 3) {
                            mTvOneMoneyBm.setText(tempData.get(0).getCoin() + CommonAppConfig.getInstance().getCoinName());
                            mTvTenMoneyBm.setText(tempData.get(1).getCoin() + CommonAppConfig.getInstance().getCoinName());
                            mTvHundredMoneyBm.setText(tempData.get(2).getCoin() + CommonAppConfig.getInstance().getCoinName());

                            mTvBtnTimes1Bm.setText(tempData.get(0).getTimes());
                            mTvBtnTimes1Bm.setTag(tempData.get(0).getTimes());
                            mTvBtnTimes2Bm.setText(tempData.get(1).getTimes());
                            mTvBtnTimes2Bm.setTag(tempData.get(1).getTimes());
                            mTvBtnTimes3Bm.setText(tempData.get(2).getTimes());
                            mTvBtnTimes3Bm.setTag(tempData.get(2).getTimes());
                        } else {
                            // If the detail has not answered yet, onceLotteryCoin is still 0 and
                            // these labels show 0.
                            mTvOneMoneyBm.setText(onceLotteryCoin + CommonAppConfig.getInstance().getCoinName());
                            mTvTenMoneyBm.setText((onceLotteryCoin * 10) + CommonAppConfig.getInstance().getCoinName());
                            mTvHundredMoneyBm.setText((onceLotteryCoin * 100) + CommonAppConfig.getInstance().getCoinName());
                        }

                    } else {
                        List<BlindBoxOptionsItemBean> tempData = JSON.parseArray(Arrays.toString(info),
                                BlindBoxOptionsItemBean.class);
                        // The list is replaced in place, so both adapters, which hold this same
                        // list, see the new items.
                        listTimesdata.clear();
                        listTimesdata.addAll(tempData);
                        if (currentBoxType == 1) {
                            mTimesAdapter.setmList(listTimesdata);
                            mTimesAdapter.setCurrentBoxType(currentBoxType);
                            mTimesAdapter.notifyDataSetChanged();
                        } else {
                            mTimesAdapter2.setmList(listTimesdata);
                            mTimesAdapter2.setCurrentBoxType(currentBoxType);
                            mTimesAdapter2.notifyDataSetChanged();
                        }
                        // The popup opens only after a successful custom-list reply.
                        mLayTimesRootBm.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFinish() {
                if (mLoading != null) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * @param number 乘以的 倍数。
     */
    private void showPayAlertDialog(int number, boolean justAutoLotto) {
        long strResult = SpUtil.getInstance().getLongValue("first_openBox", 0L);

        boolean canOpen = false;
        String coinCount = onceLotteryCoin * number + CommonAppConfig.getInstance()
                .getCoinName();
        if (justAutoLotto || strResult != 0) {
            canOpen = true;
        }
        if (!canOpen) {
            DialogUitl.showSimpleNoTitleDialog(getActivity(), "本次消费你将支付" + coinCount + "，确认支付吗？确认后下次将不再提醒",
                    new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Storing 1 makes every later call skip the confirmation, across
                            // dialog instances, since the value is kept by SpUtil.
                            SpUtil.getInstance().setLongValue("first_openBox", 1L);
                            startLottery(number, justAutoLotto);
                        }
                    });
        } else {
            startLottery(number, justAutoLotto);
        }
    }

    /**
     * 开启抽奖。
     */
    private void startLottery(int number, boolean justAutoLotto) {
        mLoading.setVisibility(View.VISIBLE);
        ImHttpUtil.BlindboxLottery(currentBoxType, number, new HttpCallback() {
            // Holds the id of the first gift in the reply; it stays empty when the reply lists no
            // gifts.
            String strGiftID = "";

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The panel starts spinning only after the server accepts the open, and a spin
                    // already running is not restarted.
                    if (!mLuckyPanel.isGameRunning()) {
                        mLuckyPanel.startGame();
                    }
                    LotteryResultBean lotteryResultBean = JSON.parseObject(info[0], LotteryResultBean.class);
                    List<LotteryResultBean.GiftInfoDTO> listResult = new ArrayList<>();
                    listResult.addAll(lotteryResultBean.getGiftInfo());
                    if (listResult.size() > 0) {
                        strGiftID = listResult.get(0).getId();
                    }
                    // The panel keeps the result until it stops and hands it to the stop callback
                    // in initView, which then clears it.
                    mLuckyPanel.setLotteryResult(lotteryResultBean);
                    Log.d("xxlfc", "  listResult:" + listResult.toString() + "  strGiftID:" + strGiftID);
                    try {
                        // After 5 s of spinning the panel is asked to stop on the winning gift's
                        // id; if it has already stopped, nothing is done.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLuckyPanel.isGameRunning()) {
                                    mLuckyPanel.tryToStopByID(strGiftID);
                                }
                            }
                        }, 5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Refreshes the detail so the luck progress and price reflect this open.
                    loadData(2);
                } else if (code == 1008) {
                    ToastUtil.show(msg);
                    showRecharge();
                }
            }

            @Override
            public void onError() {
                super.onError();
                //不能让上面的逻辑一直在进行中。
                mLuckyPanel.tryToStop(4);
            }

            @Override
            public void onFinish() {
                if (mLoading != null) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
                // Resetting the preset count here means later detail replies, including the one
                // requested on success, see 0 and do not start another automatic lottery.
                if (justAutoLotto) {
                    mLotteryCounts = 0;
                }
            }
        });

    }

    /**
     * Passes the result and the Anchor_Infos name to the result dialog under the keys it reads.
     */
    private void showLotteryResult(LotteryResultBean lotteryResultBean) {
        LotteryResultDialogFragment fragment = new LotteryResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lottery_result", lotteryResultBean);
        bundle.putString("Anchor_Infos", strSendUserName);
        fragment.setArguments(bundle);
        fragment.show(getActivity().getSupportFragmentManager());
    }

    private void showRules() {
        ChooseSexDialog dialog = new ChooseSexDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseSexDialog");
    }

    private void showRecharge() {
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        fragment.show(getActivity().getSupportFragmentManager());
    }

    private void showRank() {
        BlindBoxRankDialogFragment fragment = new BlindBoxRankDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LiveUid", mLiveUid);
        fragment.setArguments(bundle);
        fragment.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Type 1 looks up the conf entry typed "1" and 2 looks up the one typed "2". When none
     * exists, a placeholder entry with a matching title is passed instead.
     */
    private void showIntroduce(int type) {
        BlindBoxIntroduceDialogFragment fragment = new BlindBoxIntroduceDialogFragment();
        Bundle bundle = new Bundle();
        BlindBoxDetailBean.ConfInfoDTO confInfoDTO = null;
        // Before the detail has answered there is no bean, and the placeholder below is shown.
        if (bean != null) {
            for (BlindBoxDetailBean.ConfInfoDTO temp : bean.getConf_info()) {
                if (temp.getType().equals("" + type)) {
                    confInfoDTO = temp;
                    break;
                }
            }
        }
        if (confInfoDTO == null) {
            //手动设置个默认的。
            confInfoDTO = new BlindBoxDetailBean.ConfInfoDTO();
            confInfoDTO.setContent("暂无内容");
            confInfoDTO.setType("" + type);
            if (type == 1) {
                confInfoDTO.setTitle("玩法说明");
            } else {
                confInfoDTO.setTitle("幸运值");
            }
        }

        bundle.putSerializable("BlindBox_Web", confInfoDTO);
        fragment.setArguments(bundle);
        fragment.show(getActivity().getSupportFragmentManager());
    }

    private void showRecord() {
        BlindBoxRecordDialogFragment fragment = new BlindBoxRecordDialogFragment();
        fragment.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Runs on the main thread, as the Handler below needs a main-thread Looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenBlindBoxAginaEvent(OpenBlindBoxAginaEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reopen waits 500 ms and is skipped if the dialog has been closed by then.
                // It goes through the confirmation check like a manual one-box open.
                if (isAdded()) {
                    showPayAlertDialog(1, false);
                }
            }
        }, 500);
    }

    /**
     * Closes this dialog when a SendBlindBoxGiftToUserEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendBlindBoxGiftToUserEvent(SendBlindBoxGiftToUserEvent event) {
        dismiss();
    }

    /**
     * Callback for a sent gift or a recharge tap, for hosts of this dialog.
     */
    public interface ActionListener {
        void onSendSuccess(ChatReceiveGiftBean bean);

        void onChargeClick();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public BlindBoxDialogFragment setType(int type) {

        return this;
    }
}
