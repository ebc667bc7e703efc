/*
 * Shows the user's coin balance and is reached by the "/main/MyCoinActivity" route. The balance is
 * fetched again on every onResume, and the charge button opens the recharge dialog. onDestroy
 * cancels the pending request under the "getBalance" tag.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.dialog.RechargeDialogFragment;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 我的钻石：余额，充值按钮打开充值弹窗
 */
@Route(path = "/main/MyCoinActivity")
public class MyCoinActivity extends AbsActivity implements View.OnClickListener {

    private TextView mCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_coin));
        mCoin = (TextView) findViewById(R.id.coin);
        findViewById(R.id.btn_charge).setOnClickListener(this);
    }

    /**
     * 每次回到这页都重新取余额
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both checks guard info[0]. A failure code or an empty info array leaves the last
                // shown balance in place.
                if (code == 0 && info.length > 0) {
                    mCoin.setText(JSON.parseObject(info[0]).getString("coin"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tap shows a new recharge dialog fragment.
        new RechargeDialogFragment().show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        CommonHttpUtil.cancel("getBalance");
        super.onDestroy();
    }
}
