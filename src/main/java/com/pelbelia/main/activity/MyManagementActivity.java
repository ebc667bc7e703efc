/*
 * Plain screen that only shows its title. It has no forward helper, so callers start it with their
 * own Intent.
 */
package com.pelbelia.main.activity;


import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 我的管理
 */
public class MyManagementActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_management));
    }
}
