/*
 * Voice matching page that shows the plain layout with a fixed title.
 */
package com.pelbelia.im.activity;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.im.R;

/**
 * 语音匹配（路由表里的页面，只显示标题）
 */
public class AudioMatchActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle("语音匹配");
    }
}
