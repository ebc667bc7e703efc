package com.pelbelia.common.utils;

import android.support.v4.app.FragmentActivity;

/**
 * 页面的权限申请结果处理，跟随创建它的页面
 */
public class ProcessResultUtil {

    private FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }
}
