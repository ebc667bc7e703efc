/*
 * Base activity that fixes the start-up order: it records the tag, applies the status bar style,
 * sets the layout from getLayoutId, stores the context, and then calls main. Subclasses supply the
 * layout and put their set-up in main, or in main(Bundle) when they need the saved state.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * Activity 基类：设置布局后调用 main
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected String mTag;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = this.getClass().getSimpleName();
        // The status bar is styled before the layout is set, so the first frame already uses the
        // chosen appearance.
        setStatusBar();
        setContentView(getLayoutId());
        // mContext is assigned just before main, so subclasses can use it anywhere inside main.
        mContext = this;
        main(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void main(Bundle savedInstanceState) {
        // The default hands off to the no-argument main, so a subclass overrides whichever form it
        // needs.
        main();
    }

    protected void main() {
    }

    /**
     * 状态栏是否白底黑字
     */
    protected boolean isStatusBarWhite() {
        return false;
    }

    private void setStatusBar() {
        // The light status bar flag only exists from Android 6.0 (API 23), so older devices keep
        // the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarWhite()) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        // A layout without a titleView is skipped silently instead of failing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void backClick(View v) {
        // Reacts only to the view with id btn_back, so other views sharing this click handler do
        // nothing.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
