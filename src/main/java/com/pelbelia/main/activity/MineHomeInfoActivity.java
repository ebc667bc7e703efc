/*
 * Opens a plain screen that only sets its title. forward starts it from any Context with no
 * extras, so it needs nothing from the caller.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;

/**
 * 我的资料
 */
public class MineHomeInfoActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineHomeInfoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.mine_home_info));
    }
}
