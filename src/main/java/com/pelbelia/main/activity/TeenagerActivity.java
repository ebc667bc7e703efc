/*
 * Shows whether teenager mode is on and flips it with one button. The mode is stored in
 * CommonAppConfig, so the home screen's onResume sees the change when the user returns. showStatus
 * reads the config again each time, keeping the status and button text in step with the stored
 * value.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 青少年模式：显示当前状态，按钮开启或关闭
 */
public class TeenagerActivity extends AbsActivity implements View.OnClickListener {

    private TextView mStatus;
    private TextView mBtnSwitch;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, TeenagerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teenager;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.teenager_title));
        mStatus = (TextView) findViewById(R.id.tv_status);
        mBtnSwitch = (TextView) findViewById(R.id.btn_switch);
        mBtnSwitch.setOnClickListener(this);
        showStatus();
    }

    private void showStatus() {
        boolean on = CommonAppConfig.getInstance().isTeenagerType();
        mStatus.setText(on ? R.string.teenager_on : R.string.teenager_off);
        mBtnSwitch.setText(on ? R.string.teenager_close : R.string.teenager_open);
    }

    @Override
    public void onClick(View v) {
        // The new value is the opposite of the stored one, and it is written before the UI
        // refresh, so showStatus reads back what was just set. Example: off becomes on, the status
        // shows teenager_on and the button offers teenager_close.
        boolean on = !CommonAppConfig.getInstance().isTeenagerType();
        CommonAppConfig.getInstance().setTeenagerType(on);
        showStatus();
        ToastUtil.show(on ? R.string.teenager_opened : R.string.teenager_closed);
    }
}
