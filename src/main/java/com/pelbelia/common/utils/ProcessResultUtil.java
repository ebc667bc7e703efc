/*
 * Requests runtime permissions for an activity and reports a single yes or no. requestPermissions
 * checks each permission in turn. At the first missing one it finds or adds the headless
 * ProcessFragment and lets it ask for the whole array. The fragment's onRequestPermissionsResult
 * then calls the stored callback once.
 */
package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.interfaces.CommonCallback;

/**
 * 页面的权限申请结果处理，跟随创建它的页面
 */
public class ProcessResultUtil {

    private static final String TAG = "ProcessResultFragment";
    private FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 权限都已有时回调 true；否则弹出系统申请，用户作答后回调是否全部同意
     */
    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                FragmentManager fm = mActivity.getSupportFragmentManager();
                ProcessFragment fragment = (ProcessFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new ProcessFragment();
                    // commitNow attaches the fragment before request calls requestPermissions on
                    // it.
                    fm.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.request(permissions, callback);
                return;
            }
        }
        // Also reached with an empty array, which reports true.
        callback.callback(true);
    }

    /**
     * 无界面的 Fragment，发出申请并接收结果
     */
    public static class ProcessFragment extends Fragment {

        private CommonCallback<Boolean> mCallback;

        void request(String[] permissions, CommonCallback<Boolean> callback) {
            mCallback = callback;
            requestPermissions(permissions, 0);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts as false for an empty result, which happens when the request is interrupted,
            // and any denied entry makes it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (mCallback != null) {
                mCallback.callback(granted);
                // Cleared so one answer calls back only once; a second request made before the
                // answer replaces the stored callback.
                mCallback = null;
            }
        }
    }
}
