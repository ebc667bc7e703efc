/*
 * Pairs a local file with the address the server returned for it; mRemoteFileName stays null until
 * that file's upload succeeds.
 */
package com.pelbelia.common.upload;

import java.io.File;

/**
 * 一个要上传的文件，上传后记下它在服务器上的地址
 */
public class UploadBean {

    private File mOriginFile;
    private String mRemoteFileName;

    public UploadBean(File originFile) {
        mOriginFile = originFile;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
