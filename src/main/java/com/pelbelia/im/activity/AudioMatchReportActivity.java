/*
 * Page for reporting a user, opened with the user's id as the toUid extra. It shows the id after
 * an id label. The text is built by plain concatenation, so a missing extra shows as the word
 * null.
 */
package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.R;

/**
 * 举报用户
 */
public class AudioMatchReportActivity extends AbsActivity {

    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, AudioMatchReportActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.report));
        ((TextView) findViewById(R.id.content)).setText(WordUtil.getString(R.string.me_id) + getIntent().getStringExtra("toUid"));
    }
}
