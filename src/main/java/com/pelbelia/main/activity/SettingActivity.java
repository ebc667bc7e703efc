/*
 * Settings screen with two buttons. The teenager button opens TeenagerActivity, and the other
 * button opens the password reset screen.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 设置
 */
public class SettingActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.setting));
        findViewById(R.id.btn_reset_pwd).setOnClickListener(this);
        findViewById(R.id.btn_teenager).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so any click that is not the teenager button is the
        // reset-password one.
        if (v.getId() == R.id.btn_teenager) {
            TeenagerActivity.forward(mContext);
            return;
        }
        startActivity(new Intent(mContext, ResetPassWordActivity.class));
    }
}
