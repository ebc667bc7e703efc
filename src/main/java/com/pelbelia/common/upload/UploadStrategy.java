package com.pelbelia.common.upload;

import java.util.List;

/**
 * 上传方式
 */
public interface UploadStrategy {

    /**
     * 依次上传 list 里的文件
     *
     * @param needCompress 是否先压缩图片
     */
    void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback);
}
