/*
 * Callback for picking an image: a File on success, onFailure otherwise.
 */
package com.pelbelia.common.interfaces;

import java.io.File;

/**
 * 从相册或相机取图片的结果
 */
public interface ImageResultCallback {

    /**
     * 打开相机之前
     */
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
