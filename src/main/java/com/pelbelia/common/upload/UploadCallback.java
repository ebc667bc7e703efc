/*
 * Receives the same list that was given to upload, with the remote names filled in.
 */
package com.pelbelia.common.upload;

import java.util.List;

/**
 * 一批文件传完（或有一个失败）时回调，主线程
 */
public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
