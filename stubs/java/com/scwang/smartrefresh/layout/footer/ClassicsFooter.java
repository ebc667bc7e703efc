// Small stand-in replacing the com.scwang.smartrefresh.layout library: only what this project calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A 60dp footer with one line of text telling the load-more state. */
public class ClassicsFooter extends FrameLayout implements RefreshFooter {

    private final TextView mTitle;

    public ClassicsFooter(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        onStateChanged(STATE_PULL);
    }

    /** Background colour. */
    public ClassicsFooter setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Text colour. */
    public ClassicsFooter setAccentColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        // Text only; the library's footer also shows arrow and progress images and has finish and
        // failure texts.
        mTitle.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_RELEASE ? "释放立即加载" : "上拉加载更多");
    }
}
