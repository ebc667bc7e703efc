/*
 * Screen that shows a network-loss message: forward passes the text in the "tip" extra, and main,
 * called by AbsActivity after the layout is set, shows a fixed title and that text.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.WordUtil;

/**
 * 断网提示
 */
public class NetworkDisconnectActivity extends AbsActivity {

    public static void forward(Context context, String tip) {
        Intent intent = new Intent(context, NetworkDisconnectActivity.class);
        // The message travels as the "tip" extra that main reads back, so both places must use the
        // same key.
        intent.putExtra("tip", tip);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        // setTitle writes to titleView only if activity_plain contains one.
        setTitle(WordUtil.getString(R.string.network_disconnect_title));
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("tip"));
    }
}
