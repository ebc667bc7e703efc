/*
 * Call page that shows the plain layout with a fixed title.
 */
package com.pelbelia.im.activity;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.im.R;

/**
 * 通话（路由表里的页面，只显示标题）
 */
public class MediaCallActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle("通话");
    }
}
