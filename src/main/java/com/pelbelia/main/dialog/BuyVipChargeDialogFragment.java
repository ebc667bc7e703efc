/*
 * Bottom dialog that loads VIP purchase options, shows them in a horizontal list with the user's
 * coin balance and an image banner, and buys the selected option. init finds the views, sets the
 * confirm button's state from strVipEndTimeTag, and then calls loadData. The response fills the
 * adapter, the coin text and mBannerList, and showBanner renders that list. confirm sends the
 * chosen option's id and coin; on code 0 it notifies the ActionListener and dismisses. The tag
 * must be set before init runs, because init reads it only once.
 */
package com.pelbelia.main.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.MyRoundImageLoader;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AudioMatchChargeAdapter;
import com.pelbelia.main.bean.AudioMatchChargeBean;
import com.pelbelia.main.bean.UnlockRulesThumbsBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class BuyVipChargeDialogFragment extends AbsDialogFragment implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    private AudioMatchChargeAdapter mAdapter;
    private ActionListener mActionListener;
    /**
     * Balance text taken from the response's "coin" field.
     */
    private String mCoin;
    private TextView mTvCoin;
    private TextView btn_confirm;
    private TextView tv_recharge;

    private Banner mBanner;
    /**
     * Banner entries from the latest response; showBanner reads this list.
     */
    private List<UnlockRulesThumbsBean> mBannerList;

    public void setStrVipEndTimeTag(String strVipEndTimeTag) {
        this.strVipEndTimeTag = strVipEndTimeTag;
    }

    /**
     * Defaults to "" so the contains() check in init never meets null when the setter was not
     * called.
     */
    private String strVipEndTimeTag="";

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_vip_charge;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window is full width, as tall as its content, pinned to the bottom, and enters with
        // the bottom-to-top animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    public void init() {
        super.init();
        mBanner = (Banner) findViewById(R.id.banner);
        this.tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        btn_confirm.setOnClickListener(this);
        this.tv_recharge.setOnClickListener(this);
        // A tag containing "永久" disables confirm and gives it the hint background. Any other tag,
        // including the default "", enables confirm with the normal background.
        if(strVipEndTimeTag.contains("永久")){
            btn_confirm.setEnabled(false);
            btn_confirm.setBackground(getContext().getDrawable(R.drawable.bg_btn_bottom_global_hint));
        }else{
            btn_confirm.setEnabled(true);
            btn_confirm.setBackground(getContext().getDrawable(R.drawable.bg_btn_bottom_global));
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The request starts only after mRecyclerView and mTvCoin are assigned, because the
        // callback uses both.
        loadData();
    }

    private void loadData() {
        MainHttpUtil.getVipRules(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is the JSON object that carries "rules", "coin" and "thumbs".
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<AudioMatchChargeBean> list = JSON.parseArray(obj.getString("rules"), AudioMatchChargeBean.class);

                    mCoin = obj.getString("coin");
                    obj.getString("votes");
                    // The adapter is created only once; a later successful load keeps the first
                    // adapter and its list.
                    if (mAdapter == null) {
                        mAdapter = new AudioMatchChargeAdapter(mContext, list);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    // The balance is shown with the configured coin name appended, for example
                    // "100" followed by that name.
                    mTvCoin.setText(mCoin + CommonAppConfig.getInstance().getCoinName());
                    List<UnlockRulesThumbsBean> bannerList = JSON.parseArray(obj.getString("thumbs"), UnlockRulesThumbsBean.class);
                    if (bannerList != null && bannerList.size() > 0 && mBannerList != null && mBannerList.size() == bannerList.size()) {
                        for (int i = 0; i < mBannerList.size(); i++) {
                            UnlockRulesThumbsBean bean = mBannerList.get(i);
                            if (bean == null || !bean.isEqual(bannerList.get(i))) {
                                break;
                            }
                        }
                    }
                    // The new list always replaces the old one, and showBanner re-renders the
                    // banner from it.
                    mBannerList = bannerList;
                    showBanner();

                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showBanner() {
        // If the layout has no banner view, nothing is rendered.
        if (mBanner == null) {
            return;
        }
        // Clips the banner to a rounded rectangle with a 25dp corner radius, sized from the view's
        // current width and height.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DpUtil.dp2px(25));
            }
        });
        mBanner.setClipToOutline(true);
        // The loader casts each banner entry to UnlockRulesThumbsBean and loads its thumb, so the
        // banner must be given a list of that type.
        mBanner.setImageLoader(new MyRoundImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImgLoader.display(mContext, ((UnlockRulesThumbsBean) path).getThumb(), imageView);
            }
        });
        mBanner.update(mBannerList);
        // The banner is visible only when the list has at least one entry; a null or empty list
        // sets it GONE, so it takes no space.
        if (mBannerList != null && mBannerList.size() > 0) {
            if (mBanner.getVisibility() != View.VISIBLE) {
                mBanner.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBanner.getVisibility() != View.GONE) {
                mBanner.setVisibility(View.GONE);
            }

        }
    }

    private void confirm() {
        // Before the first load has created the adapter, confirm does nothing.
        if (mAdapter != null) {
            AudioMatchChargeBean bean = mAdapter.getSelectedBean();
            if (bean == null) {
                ToastUtil.show(WordUtil.getString(R.string.select_unlock_meal_plz));
            } else {
                // Sends the selected option's id and its coin price.
                MainHttpUtil.buyVip(bean.getId(), bean.getCoin(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    if (mActionListener != null) {
                                        mActionListener.onCharge();
                                    }
                                    // The dialog dismisses and the listener fires only on code 0,
                                    // but the server's message is shown as a toast in every case.
                                    dismiss();
                                }
                                ToastUtil.show(msg);
                            }
                        });
            }
        }
    }

    /**
     * Implemented by the host to react after a successful VIP purchase.
     */
    public interface ActionListener {
        void onCharge();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            confirm();
        } else if (i == R.id.tv_recharge) {
            RouteUtil.forwardMyCoin();
        }
    }
}
