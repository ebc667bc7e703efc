package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.interfaces.CommonCallback;

/**
 * 页面的权限申请结果处理，跟随创建它的页面
 */
public class ProcessResultUtil {

    private FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 权限都已有时回调 true；否则弹出系统申请并回调 false，同意后再操作时即已有权限
     */
    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, permissions, 0);
                callback.callback(false);
                return;
            }
        }
        callback.callback(true);
    }
}
