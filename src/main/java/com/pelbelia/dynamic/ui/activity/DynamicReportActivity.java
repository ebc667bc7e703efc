/*
 * Page for reporting a post. It is opened with the post id as an extra, shows a report title and
 * puts the id into a formatted resource string.
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;

/**
 * 举报动态
 */
public class DynamicReportActivity extends AbsActivity {

    public static void forward(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicReportActivity.class);
        // main reads the id back under this same key.
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.dynamic_report));
        ((TextView) findViewById(R.id.content)).setText(WordUtil.getString(R.string.dynamic_report_id, getIntent().getStringExtra("dynamicId")));
    }
}
