/*
 * Opens an ARouter-routed test screen: after the base class's main runs, initView looks up the
 * container and the NineLuckPan-based lucky panel from the inflated layout and keeps them in
 * fields for later use.
 */
package com.pelbelia.im.activity.test;

import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.test.test2.LuckyMonkeyPanelView;

@Route(path = "/im/TestBlindBoxActivity")
public class TestBlindBoxActivity extends AbsActivity {
    private Button mBtnAction;
    private LinearLayout mViewContainer;
    private LuckyMonkeyPanelView mLuckyPanel;

    @Override
    protected void main() {
        // The base setup runs first, and the view lookups in initView come after it.
        super.main();
        initView();
    }

    @Override
    protected int getLayoutId() {
        // The layout must give view_container as a LinearLayout and lucky_panel as a
        // LuckyMonkeyPanelView, or the assignments in initTest2 fail.
        return R.layout.activity_test_blind_box;
    }

    private void initView() {
        initTest1();
        initTest2();
    }

    /**
     * findViewById returns null when the layout has no view with that id, so both fields stay null
     * in that case.
     */
    private void initTest2() {
        mViewContainer = findViewById(R.id.view_container);
        mLuckyPanel = findViewById(R.id.lucky_panel);
    }

    private void initTest1() {
    }
}
