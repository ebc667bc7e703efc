/*
 * Waiting page for voice matching. It shows the plain layout, the match title and a fixed waiting
 * message from a resource. forward passes no extras.
 */
package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.R;

/**
 * 语音匹配等待页
 */
public class AudioMatchWaitActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, AudioMatchWaitActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.main_home_audio_match));
        ((TextView) findViewById(R.id.content)).setText(R.string.audio_match_wait);
    }
}
