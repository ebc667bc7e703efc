/*
 * Reached through the "/main/LoginInvalidActivity" route. main shows the "tip" extra and wipes the
 * stored login at once. The single button restarts the app's task at the phone registration route.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 登录失效：显示服务器的提示，清除保存的登录，按钮回到注册/登录页
 */
@Route(path = "/main/LoginInvalidActivity")
public class LoginInvalidActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.login_invalid));
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("tip"));
        // The login is cleared when the screen opens, not when the button is pressed, so the
        // session is gone even if the user leaves with Back.
        CommonAppConfig.getInstance().clearLoginInfo();
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so no screen from
        // the old session stays reachable behind the registration page.
        ARouter.getInstance().build("/main/RegisterByPhoneActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        finish();
    }
}
