/*
 * Bottom sheet that sells audio-match unlock plans. init fetches the type-2 unlock rules, fills
 * the image, plan list and balance from the first info entry, and only then creates the adapter.
 * confirm relies on that adapter for the chosen plan, sends its id and price to the purchase
 * request, and on success tells the ActionListener and closes. The recharge link opens the coin
 * page.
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

/**
 * 解锁语音匹配：列出套餐，用钻石买一个，买到后回调 onCharge
 */
public class AudioMatchChargeDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Sent as the type for both the rules request and the purchase request, so both refer to the
     * same unlock.
     */
    private static final int TYPE_AUDIO_MATCH = 2;//解锁的种类：语音匹配
    private RecyclerView mRecyclerView;
    private AudioMatchChargeAdapter mAdapter;
    private ActionListener mActionListener;
    private TextView mTvCoin;
    private ImageView mIvImg;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_audio_match_charge;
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
        // Slides up from the bottom, full width and a fixed 400dp tall.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DpUtil.dp2px(400);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void init() {
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        MainHttpUtil.getUnlockRules(TYPE_AUDIO_MATCH, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is one JSON object holding the thumbs, rules and coin keys.
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<UnlockRulesThumbsBean> thumbs = JSON.parseArray(obj.getString("thumbs"), UnlockRulesThumbsBean.class);
                    // Only the first thumb is shown; with none, the image view keeps what the
                    // layout gives it.
                    if (thumbs != null && thumbs.size() > 0) {
                        ImgLoader.display(mContext, thumbs.get(0).getThumb(), mIvImg);
                    }
                    // The adapter exists only after a successful load, which is why confirm
                    // returns early while it is null.
                    mAdapter = new AudioMatchChargeAdapter(mContext, JSON.parseArray(obj.getString("rules"), AudioMatchChargeBean.class));
                    mRecyclerView.setAdapter(mAdapter);
                    // The balance text is the coin count followed by the app's coin name, e.g.
                    // "120" plus the configured name.
                    mTvCoin.setText(obj.getString("coin") + CommonAppConfig.getInstance().getCoinName());
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 买选中的套餐；没选时提示
     */
    private void confirm() {
        // A tap before the rules arrive, or after they failed, does nothing.
        if (mAdapter == null) {
            return;
        }
        AudioMatchChargeBean bean = mAdapter.getSelectedBean();
        if (bean == null) {
            ToastUtil.show(WordUtil.getString(R.string.select_unlock_meal_plz));
            return;
        }
        // The plan's coin value goes along with its id.
        MainHttpUtil.buyUnlock(TYPE_AUDIO_MATCH, bean.getId(), bean.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mActionListener != null) {
                        mActionListener.onCharge();
                    }
                    // Listener first, then dismiss, so the host learns of the purchase before the
                    // dialog goes away.
                    dismiss();
                }
                // The server's message is shown on success and on failure alike.
                ToastUtil.show(msg);
            }
        });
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

    @Override
    public void onDestroy() {
        // Cancels a pending rules request by its tag so its callback cannot touch this dialog's
        // views after destroy.
        MainHttpUtil.cancel("getUnlockRules");
        super.onDestroy();
    }

    public interface ActionListener {
        void onCharge();
    }
}
