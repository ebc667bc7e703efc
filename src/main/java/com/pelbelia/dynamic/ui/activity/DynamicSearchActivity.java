/*
 * Opens the post search page, which shows the plain layout with its title set.
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;

/**
 * 搜索动态
 */
public class DynamicSearchActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, DynamicSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.dynamic_search));
    }
}
