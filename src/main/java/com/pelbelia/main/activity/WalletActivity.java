/*
 * Wallet menu screen whose rows are handled by view id in walletClick. The coin row goes through
 * RouteUtil; the recharge, income and withdrawal record rows open their list activities directly.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 我的钱包：我的钻石、充值明细、收入明细、提现明细
 */
public class WalletActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.wallet));
    }

    /**
     * Takes the clicked View; any id not matched below does nothing.
     */
    public void walletClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_coin) {
            RouteUtil.forwardMyCoin();
        } else if (id == R.id.btn_recharge_list) {
            startActivity(new Intent(this, RechargeListActivity.class));
        } else if (id == R.id.btn_receive_list) {
            startActivity(new Intent(this, ReceiveListActivity.class));
        } else if (id == R.id.btn_withdrawal_list) {
            startActivity(new Intent(this, WithdrawalListActivity.class));
        }
    }
}
