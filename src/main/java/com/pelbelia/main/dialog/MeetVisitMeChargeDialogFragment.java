/*
 * Bottom dialog, 400dp tall, that loads unlock options for type 1 from getUnlockRules. It shows
 * them in a horizontal list with the coin balance and the first thumbnail as a single image, then
 * buys the selected option through buyUnlock with the same type 1. init wires the views and starts
 * the load; confirm relies on the adapter that load creates. On code 0 it calls onUnlock on the
 * listener and dismisses.
 */
package com.pelbelia.main.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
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

public class MeetVisitMeChargeDialogFragment extends AbsDialogFragment implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    private AudioMatchChargeAdapter mAdapter;
    private ActionListener mActionListener;
    private String mCoin;
    private TextView mTvCoin;
    private TextView tv_recharge;
    private ImageView mIvImg;
    private List<UnlockRulesThumbsBean> mBannerList;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_meet_visit_me_charge;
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
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed at 400dp converted to pixels instead of wrapping the content.
        lp.height = DpUtil.dp2px(400);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    public void init() {
        super.init();
        this.tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        // The confirm button is not kept in a field; it only receives the click listener.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        this.tv_recharge.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        loadData();
    }

    private void loadData() {
        // Type 1 is passed here and again in buyUnlock, so the purchase matches the rules that
        // were loaded.
        MainHttpUtil.getUnlockRules(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is the JSON object that carries "rules", "thumbs" and "coin".
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<AudioMatchChargeBean> list = JSON.parseArray(obj.getString("rules"), AudioMatchChargeBean.class);
                    mBannerList = JSON.parseArray(obj.getString("thumbs"), UnlockRulesThumbsBean.class);
                    // Only the first thumbnail is displayed; a null or empty list leaves the image
                    // view unchanged.
                    if (mBannerList != null && mBannerList.size() > 0) {
                        ImgLoader.display(mContext, mBannerList.get(0).getThumb(), mIvImg);
                    }
                    mCoin = obj.getString("coin");
                    obj.getString("votes");
                    // The adapter is created only once; a later successful load keeps the first
                    // adapter and its list.
                    if (mAdapter == null) {
                        mAdapter = new AudioMatchChargeAdapter(mContext, list);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    // The balance is shown with the configured coin name appended.
                    mTvCoin.setText(mCoin + CommonAppConfig.getInstance().getCoinName());
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void confirm() {
        // Before the first load has created the adapter, confirm does nothing.
        if (mAdapter != null) {
            AudioMatchChargeBean bean = mAdapter.getSelectedBean();
            if (bean == null) {
                ToastUtil.show(WordUtil.getString(R.string.select_unlock_meal_plz));
            } else {
                // Sends type 1 with the selected option's id and coin price.
                MainHttpUtil.buyUnlock(1, bean.getId(), bean.getCoin(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    if (mActionListener != null) {
                                        mActionListener.onUnlock();
                                    }
                                    // The dialog dismisses only on code 0, while the toast shows
                                    // the server's message for either outcome.
                                    dismiss();
                                }
                                ToastUtil.show(msg);
                            }
                        });
            }
        }
    }

    /**
     * Implemented by the host to react after a successful unlock purchase.
     */
    public interface ActionListener {
        void onUnlock();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: confirm starts the purchase, and tv_recharge opens the coin
        // page.
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            confirm();
        } else if (i == R.id.tv_recharge) {
            RouteUtil.forwardMyCoin();
        }
    }
}
