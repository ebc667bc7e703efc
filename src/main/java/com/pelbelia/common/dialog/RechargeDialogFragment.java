/*
 * Bottom-sheet recharge dialog with a balance line, a grid of price tiers and a grid of payment
 * methods. init finds the views, attaches both adapters and configures the PayPresenter.
 * onActivityCreated then calls loadData, so the balance callback always finds the adapters and the
 * presenter in place. One getBalance response supplies the balance, the methods, the tiers and the
 * provider settings. Picking a method forwards its id to the tier adapter. Picking a tier updates
 * the check marks and the price and coin labels. Submit reads both selections, builds an order
 * string and hands everything to the presenter.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CoinDialogAdapter;
import com.pelbelia.common.adapter.CoinPayDialogAdapter;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.CoinBean;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.bean.CommonTestBean;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值的弹窗
 */

public class RechargeDialogFragment extends AbsDialogFragment implements OnItemClickListener<CoinBean>, View.OnClickListener {

    private TextView mTvAccountMoneyRm;
    private RecyclerView mRlvMoneysRm;
    private RecyclerView mRlvPaystyleRm;
    private TextView mTvBottommTips;
    private TextView mTvUnitRm;
    private TextView mTvMoneyRm;
    private TextView mTvResultRm;
    private TextView mTvSubmitRm;


    private List<CommonTestBean> listdata = new ArrayList<>();


    private String mCoinName;
    private CoinDialogAdapter mAdapter;
    private CoinPayDialogAdapter mPayAdapter;
    private PayPresenter mPayPresenter;
    /**
     * Parsed from the response's "coin" field and passed to the presenter with setBalanceValue.
     */
    private long mBalanceValue;
    /**
     * Starts as "1" and is overwritten in the balance callback. It is pushed into the presenter
     * just before every pay call.
     */
    private String strPayType = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_main;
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
        // The dialog slides up from the bottom, spans the full width and wraps its content height.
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
        // The order matters. initConfig attaches adapters to the RecyclerViews that initView looks
        // up, and loadData later relies on the adapters and presenter built here.
        initView();
        initConfig();
        initPayConfig();
    }

    private void initView() {
        mTvAccountMoneyRm = (TextView) findViewById(R.id.tv_account_money_rm);
        mRlvMoneysRm = (RecyclerView) findViewById(R.id.rlv_moneys_rm);
        mRlvPaystyleRm = (RecyclerView) findViewById(R.id.rlv_paystyle_rm);
        mTvBottommTips = (TextView) findViewById(R.id.tv_bottomm_tips);
        mTvUnitRm = (TextView) findViewById(R.id.tv_unit_rm);
        mTvMoneyRm = (TextView) findViewById(R.id.tv_money_rm);
        mTvResultRm = (TextView) findViewById(R.id.tv_result_rm);
        mTvSubmitRm = (TextView) findViewById(R.id.tv_submit_rm);

        mTvSubmitRm.setOnClickListener(this);
    }

    private void initConfig() {
        mCoinName = CommonAppConfig.getInstance().getCoinName();

        mRlvMoneysRm.setHasFixedSize(true);
        // Tiers are shown three per row, vertically. setHasFixedSize above lets the list skip
        // re-measuring itself when the adapter content changes.
        GridLayoutManager moneysLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRlvMoneysRm.setLayoutManager(moneysLayoutManager);
        ItemDecoration Decoration = new ItemDecoration(mContext, 0, 5, 5);
        // Both decorations only add spacing between cells and draw no dividers.
        Decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRlvMoneysRm.addItemDecoration(Decoration);

        mAdapter = new CoinDialogAdapter(mContext, mCoinName);
        mAdapter.setOnItemClickListener(this);
        mRlvMoneysRm.setAdapter(mAdapter);


        ItemDecoration stylSecoration = new ItemDecoration(mContext, 0, 14, 10);
        stylSecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRlvPaystyleRm.addItemDecoration(stylSecoration);
        mRlvPaystyleRm.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));


        mPayAdapter = new CoinPayDialogAdapter(mContext);
        // When a payment method is chosen, its id is sent to the tier adapter through
        // updatePayType, keeping the two grids in step.
        mPayAdapter.setOnItemClickListener(new OnItemClickListener<CoinPayBean>() {
            @Override
            public void onItemClick(CoinPayBean bean, int position) {
                if (mAdapter != null) {
                    mAdapter.updatePayType(bean.getId());
                }
            }
        });
        mRlvPaystyleRm.setAdapter(mPayAdapter);

    }

    private void initPayConfig() {
        mPayPresenter = new PayPresenter(getActivity());
        // Alipay, WeChat and PayPal orders all go to the same server service name.
        mPayPresenter.setServiceNameAli("Charge.GetOrder");
        mPayPresenter.setServiceNameWx("Charge.GetOrder");
        mPayPresenter.setServiceNamePaypal("Charge.GetOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);
        // After the presenter reports success, it is asked to confirm the result with
        // checkPayResult. A failure has no handling here.
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                if (mPayPresenter != null) {
                    mPayPresenter.checkPayResult();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getArguments();
        loadData();
    }

    /**
     * Walks the whole tier list so exactly one item ends up checked, and takes the money and coin
     * from the item at position. For example, tapping position 1 of three tiers unchecks items 0
     * and 2, checks item 1, and shows item 1's money and expected coins. A position outside the
     * list leaves every item unchecked and both labels empty.
     */
    @Override
    public void onItemClick(CoinBean bean, int position) {

        String strMoney = "";
        String strCoin = "";
        for (int i = 0; i < mAdapter.getmList().size(); i++) {

            if (i == position) {
                strMoney = mAdapter.getmList().get(i).getMoney();
                strCoin = mAdapter.getmList().get(i).getCoin();
                mAdapter.getmList().get(i).setChecked(true);
            } else {
                mAdapter.getmList().get(i).setChecked(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        mTvMoneyRm.setText(strMoney);
        mTvResultRm.setText("预计到账" + strCoin + "个聆听币");

    }

    private void loadData() {
        listdata.clear();

        //获取余额 价格
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry is handled. info[0] is the JSON object
                // that carries every field read below.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    strPayType = obj.getString("pay_type");
                    strPayType = "0";
                    // Long.parseLong throws on a missing or non-numeric "coin" value. That would
                    // end the callback before the lists and the provider settings are applied.
                    mBalanceValue = Long.parseLong(coin);
                    mTvAccountMoneyRm.setText(coin + mCoinName);

                    List<CoinPayBean> payList = JSON.parseArray(obj.getString("paylist"), CoinPayBean.class);

                    if (mPayAdapter != null) {
                        mPayAdapter.setList(payList);
                        // Only a non-empty method list triggers the push. The method adapter's
                        // shown pay type is then sent to the tier adapter so the tiers match the
                        // default method.
                        if (payList != null && payList.size() > 0) {
                            mAdapter.updatePayType(mPayAdapter.getShowPayType());
                        }
                    }

                    List<CoinBean> coinList = JSON.parseArray(obj.getString("rules"), CoinBean.class);

                    // The first tier is marked checked before setList, so the grid draws it
                    // selected and the labels show its price. This assumes "rules" parsed to a
                    // non-null list.
                    if (coinList.size() > 0) {
                        coinList.get(0).setChecked(true);
                        String strMoney = coinList.get(0).getMoney();
                        String strCoin = coinList.get(0).getCoin();
                        mTvMoneyRm.setText(strMoney);
                        mTvResultRm.setText("预计到账" + strCoin + "个聆听币");
                    }

                    if (mAdapter != null) {
                        mAdapter.setList(coinList);
                    }


                    // The balance is handed to the presenter before the provider settings. The
                    // labels for the first tier are then set again with the same values.
                    mPayPresenter.setBalanceValue(mBalanceValue);

                    if (coinList.size() > 0) {
                        String strMoney = coinList.get(0).getMoney();
                        String strCoin = coinList.get(0).getCoin();
                        mTvMoneyRm.setText(strMoney);
                        mTvResultRm.setText("预计到账" + strCoin + "个聆听币");
                    }

                    // Provider settings come from nested "ali" and "wx" objects and are passed
                    // straight to the presenter. Either object missing makes the getString calls
                    // fail.
                    JSONObject aliObj = obj.getJSONObject("ali");
                    mPayPresenter.setAliPartner(aliObj.getString("partner"));
                    mPayPresenter.setAliSellerId(aliObj.getString("seller_id"));
                    mPayPresenter.setAliPrivateKey(aliObj.getString("key"));
                    JSONObject wxObj = obj.getJSONObject("wx");
                    mPayPresenter.setWxAppID(wxObj.getString("wx_appid"));

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The pending balance request is cancelled by its tag, and the context is cleared before
        // the base class tears down.
        CommonHttpUtil.cancel("getBalance");
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Submit does nothing without a presenter. Without a method adapter it only shows the
        // wallet_tip_5 message.
        if (v.getId() == R.id.tv_submit_rm) {
            if (mPayPresenter == null) {
                return;
            }
            if (mPayAdapter == null) {
                ToastUtil.show(R.string.wallet_tip_5);
                return;
            }
            // This assumes the tier adapter has a selected tier. loadData preselects the first
            // tier and onItemClick keeps exactly one checked.
            CoinBean coinBean = mAdapter.getSelectCoin();
            String payType = mPayAdapter.getPayType();
            String price = coinBean.getMoney();
            // Builds the item label: the tier's coin count followed by the coin name, for example
            // "100" plus the name.
            String coinName = StringUtil.contact(coinBean.getCoin(), mCoinName);

            // Produces a string of the form "&uid=…&token=…&money=…&changeid=…&coin=…&type=…",
            // starting with '&'. It holds the tier id, its coin count, its price and the chosen
            // method.
            String orderInfo = StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token="
                    , CommonAppConfig.getInstance().getToken(), "&money=", price, "&changeid=", coinBean.getId()
                    , "&coin=", coinBean.getCoin(), "&type=", payType);

            // The pay type is refreshed on the presenter each time, so it reflects the latest
            // balance response.
            mPayPresenter.setStrPayType(strPayType);
            mPayPresenter.pay(payType, price, coinName, orderInfo);
        }
    }

    public interface ActionListener {
        void onChargeClick();

        void onSendSuccess(ChatReceiveGiftBean giftBean);
    }

    public RechargeDialogFragment setType(int type) {
        return this;
    }
}
