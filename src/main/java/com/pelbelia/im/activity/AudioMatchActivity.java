package com.pelbelia.im.activity;

import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.im.R;

/**
 * 语音匹配（路由表里的页面，只显示标题和打开时收到的参数）
 */
public class AudioMatchActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle("语音匹配");
        ((TextView) findViewById(R.id.content)).setText(String.valueOf(getIntent().getExtras()));
    }
}
