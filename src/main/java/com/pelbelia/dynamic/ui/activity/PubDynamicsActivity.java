/*
 * Page for publishing a post, registered with ARouter under RouteUtil.PATH_PUB_DYNAMICS so that
 * RouteUtil.forwardPubDynamics can open it without a direct reference. It shows the plain layout
 * and a title.
 */
package com.pelbelia.dynamic.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;

/**
 * 发布动态
 */
@Route(path = RouteUtil.PATH_PUB_DYNAMICS)
public class PubDynamicsActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.pub_dynamics));
    }
}
