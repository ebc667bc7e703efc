/*
 * Report screen reached by the "/main/UserReportActivity" route. It only sets its title on the
 * plain layout and reads no extras.
 */
package com.pelbelia.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 举报
 */
@Route(path = "/main/UserReportActivity")
public class UserReportActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.report));
    }
}
