/*
 * Start screen that forwards the user once. AbsActivity calls main after the layout is set; main
 * sends a logged-in user to the home screen and anyone else to the phone registration route, then
 * closes itself.
 */
package com.lingtingzhe.phonelive.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lingtingzhe.phonelive.R;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.activity.MainActivity;

/**
 * 启动页：已登录进主页，未登录进手机号注册
 */
@Route(path = "/app/LauncherActivity")
public class LauncherActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void main() {
        if (CommonAppConfig.getInstance().isLogin()) {
            MainActivity.forward(mContext);
        } else {
            ARouter.getInstance().build("/main/RegisterByPhoneActivity").navigation();
        }
        // Finishing takes this screen off the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }
}
