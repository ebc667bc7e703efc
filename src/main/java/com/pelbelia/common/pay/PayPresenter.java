/*
 * Creates a recharge order and hands it to the Alipay or WeChat SDK. pay looks up the service
 * registered for the pay type and forwards the orderInfo pairs as request parameters. With a valid
 * order it calls aliPay or wxPay, which end in onPayResult once they can decide the outcome. The
 * setters must be called before pay, because each step reads the fields at that moment.
 */
package com.pelbelia.common.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.common.R;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值：按支付方式向服务器下单，把订单交给对应的支付 SDK，结果经 PayCallback 报告；
 * checkPayResult 再查一次余额，看钻石是否到账
 */
public class PayPresenter {

    private final Activity mActivity;
    /**
     * Maps the pay types "ali", "wx" and "paypal" to server service names; a type with no entry
     * cannot be paid.
     */
    private final Map<String, String> mServiceNames = new HashMap<>();
    private String mAliCallbackUrl;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private String mStrPayType;
    /**
     * Balance before paying. checkPayResult treats any larger balance as arrived and then stores
     * it, so with the default of 0 any positive balance counts.
     */
    private long mBalanceValue;
    private PayCallback mPayCallback;

    public PayPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setServiceNameAli(String serviceName) {
        mServiceNames.put("ali", serviceName);
    }

    public void setServiceNameWx(String serviceName) {
        mServiceNames.put("wx", serviceName);
    }

    public void setServiceNamePaypal(String serviceName) {
        mServiceNames.put("paypal", serviceName);
    }

    public void setAliCallbackUrl(String aliCallbackUrl) {
        mAliCallbackUrl = aliCallbackUrl;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setStrPayType(String strPayType) {
        mStrPayType = strPayType;
    }

    public void setBalanceValue(long balanceValue) {
        mBalanceValue = balanceValue;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * @param orderInfo 下单参数，形如 &uid=..&money=..&changeid=..&coin=..&type=..
     */
    public void pay(final String payType, final String price, final String coinName, String orderInfo) {
        // A null or unregistered type shows a toast and sends no request, and no PayCallback
        // method runs.
        String serviceName = payType == null ? null : mServiceNames.get(payType);
        if (serviceName == null) {
            ToastUtil.show(R.string.wallet_tip_5);
            return;
        }
        // pay_type comes from setStrPayType; if it was never set, it is sent as an empty string.
        HttpClient.HttpRequest request = HttpClient.getInstance().get(serviceName, "getOrder")
                .params("pay_type", mStrPayType);
        // Each key=value piece becomes a parameter, split at the first '='. Empty pieces, such as
        // the one before the leading '&', and pieces without a key are skipped. "&uid=7&money=6"
        // yields uid=7, replacing the default uid, and money=6.
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A refused order only toasts the server msg, and a network failure reaches the
                // empty onError; neither calls the PayCallback.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject order = JSON.parseObject(info[0]);
                if ("ali".equals(payType)) {
                    aliPay(order.getString("orderid"), price, coinName);
                } else if ("wx".equals(payType)) {
                    wxPay(order);
                } else {
                    onPayResult(false);
                }
            }
        });
    }

    private void aliPay(String orderId, String price, String coinName) {
        // Missing Alipay settings stop here with a toast and no PayCallback.
        if (TextUtils.isEmpty(mAliPartner) || TextUtils.isEmpty(mAliSellerId) || TextUtils.isEmpty(mAliPrivateKey)) {
            ToastUtil.show(R.string.wallet_ali_not_set);
            return;
        }
        // Each value is wrapped in double quotes and the pairs are joined with '&', as in
        // out_trade_no="123"&subject="Coins".
        final String orderString = "partner=\"" + mAliPartner + "\"&seller_id=\"" + mAliSellerId
                + "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + coinName + "\"&total_fee=\"" + price
                + "\"&notify_url=\"" + mAliCallbackUrl + "\"";
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                // payV2 blocks until the Alipay flow returns, so it runs on an io thread and the
                // result map is read on the main thread.
                return new PayTask(mActivity).payV2(orderString, true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        // Only a resultStatus of exactly "9000" counts as paid; any other or
                        // missing status is a failure.
                        onPayResult("9000".equals(result.get("resultStatus")));
                    }
                });
    }

    /**
     * 微信的结果本应回到微信回调页；请求发不出去时当作失败
     */
    private void wxPay(JSONObject order) {
        if (TextUtils.isEmpty(mWxAppID)) {
            ToastUtil.show(R.string.wallet_wx_not_set);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, mWxAppID);
        api.registerApp(mWxAppID);
        PayReq req = new PayReq();
        req.appId = mWxAppID;
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        // A false from sendReq fails at once; on true nothing more happens here.
        if (!api.sendReq(req)) {
            onPayResult(false);
        }
    }

    private void onPayResult(boolean paid) {
        // Success is silent apart from the callback; failure also shows a toast.
        if (paid) {
            if (mPayCallback != null) {
                mPayCallback.onSuccess();
            }
        } else {
            ToastUtil.show(R.string.wallet_pay_failed);
            if (mPayCallback != null) {
                mPayCallback.onFailed();
            }
        }
    }

    /**
     * 再查余额：比付款前多了就是到账了
     */
    public void checkPayResult() {
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Example: with a stored balance of 100 and a fetched coin of 160, the success
                // message shows and 160 is stored, so a second check then shows the pending
                // message.
                if (code == 0 && info.length > 0) {
                    // A missing coin reads as 0, so it never counts as arrived.
                    long coin = JSON.parseObject(info[0]).getLongValue("coin");
                    if (coin > mBalanceValue) {
                        mBalanceValue = coin;
                        ToastUtil.show(String.format(WordUtil.getString(R.string.wallet_pay_success), coin));
                    } else {
                        ToastUtil.show(R.string.wallet_pay_pending);
                    }
                }
            }
        });
    }
}
