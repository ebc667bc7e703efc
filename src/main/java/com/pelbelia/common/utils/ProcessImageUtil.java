/*
 * Gets one image from the gallery or the camera and hands it to ImageResultCallback as a file in
 * the cache directory. The constructor attaches a headless ResultFragment to the activity.
 * getImageByAlumb and getImageByCamera launch the picker through that fragment, and its
 * onActivityResult passes the result back to onResult. onResult tells the two sources apart by
 * request code, writes the file and calls onSuccess or onFailure.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelbelia.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图或拍照，图片存成缓存目录里的文件交给 ImageResultCallback。
 * 用一个不显示的 Fragment 接收选图页面的结果
 */
public class ProcessImageUtil {

    private static final int REQUEST_ALUMB = 1;
    private static final int REQUEST_CAMERA = 2;

    private final ResultFragment mFragment;
    private ImageResultCallback mResultCallback;

    public ProcessImageUtil(FragmentActivity activity) {
        mFragment = new ResultFragment();
        mFragment.mUtil = this;
        // commit() only schedules the add; the fragment joins the activity on a later pass of the
        // main thread, not during this call.
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, "ProcessImageUtil").commit();
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * 相册选图
     */
    public void getImageByAlumb() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mFragment.startActivityForResult(intent, REQUEST_ALUMB);
    }

    /**
     * 拍照，相机把照片放在结果的 "data" 里
     */
    public void getImageByCamera() {
        if (mResultCallback != null) {
            mResultCallback.beforeCamera();
        }
        mFragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private void onResult(Context context, int requestCode, int resultCode, Intent data) {
        // Without a callback the result is dropped and no file is written.
        if (mResultCallback == null) {
            return;
        }
        File file = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Both sources end up in a .png file: the gallery stream is copied byte for byte in
            // whatever format it has, and the camera bitmap is encoded as PNG.
            file = new File(context.getCacheDir(), StringUtil.generateFileName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                if (requestCode == REQUEST_ALUMB) {
                    Uri uri = data.getData();
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    Bundle extras = data.getExtras();
                    ((Bitmap) extras.get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (Exception e) {
                // Any failure, such as a null uri, a null stream or a missing data extra, leads to
                // onFailure, as does a cancelled picker.
                file = null;
            }
        }
        if (file != null) {
            mResultCallback.onSuccess(file);
        } else {
            mResultCallback.onFailure();
        }
    }

    public static class ResultFragment extends Fragment {

        private ProcessImageUtil mUtil;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mUtil != null) {
                mUtil.onResult(getContext(), requestCode, resultCode, data);
            }
        }
    }
}
