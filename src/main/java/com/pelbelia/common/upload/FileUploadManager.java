/*
 * Uploads a list of files one after another to the app's server and stores the returned address in
 * each UploadBean. createUploadImpl hands the caller a ServerUploadImpl through the callback,
 * synchronously. upload starts uploadNext at index 0, which reads one file and sends it
 * Base64-encoded; on success it recurses to the next index from inside the HTTP callback. The
 * first failure ends the batch with onFinish(list, false), and reaching the end gives
 * onFinish(list, true).
 */
package com.pelbelia.common.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 给出上传方式：文件传到 app 的服务器（Upload.uploadFile），服务器回给文件的地址
 */
public class FileUploadManager {

    private static final FileUploadManager sInstance = new FileUploadManager();

    public static FileUploadManager getInstance() {
        return sInstance;
    }

    public void createUploadImpl(Context context, CommonCallback<UploadStrategy> callback) {
        callback.callback(new ServerUploadImpl());
    }

    private static class ServerUploadImpl implements UploadStrategy {

        @Override
        public void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback) {
            uploadNext(list, 0, needCompress, callback);
        }

        private void uploadNext(final List<UploadBean> list, final int index, final boolean needCompress, final UploadCallback callback) {
            // An empty list finishes at once with success; otherwise this is reached after the
            // last upload succeeded.
            if (index >= list.size()) {
                callback.onFinish(list, true);
                return;
            }
            final UploadBean bean = list.get(index);
            byte[] bytes;
            try {
                bytes = read(bean.getOriginFile(), needCompress);
            } catch (IOException e) {
                // A read failure stops the batch: files before this index keep their remote names,
                // while this one and later ones stay null.
                callback.onFinish(list, false);
                return;
            }
            // NO_WRAP keeps the Base64 text free of line breaks, so it goes as a single parameter
            // value.
            HttpClient.getInstance().get("Upload.uploadFile", "uploadFile")
                    .params("name", bean.getOriginFile().getName())
                    .params("file", Base64.encodeToString(bytes, Base64.NO_WRAP))
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Success needs code 0 and at least one info entry, whose first
                            // element is a JSON object with a url field. Example: with three files
                            // where the second gets a non-zero code, the first gets its url,
                            // onFinish(list, false) is called and the third is never sent.
                            if (code == 0 && info.length > 0) {
                                bean.setRemoteFileName(JSON.parseObject(info[0]).getString("url"));
                                uploadNext(list, index + 1, needCompress, callback);
                            } else {
                                callback.onFinish(list, false);
                            }
                        }

                        @Override
                        public void onError() {
                            callback.onFinish(list, false);
                        }
                    });
        }

        /**
         * 文件内容；压缩时能解码成图片的转成质量 80 的 jpg
         */
        private static byte[] read(File file, boolean needCompress) throws IOException {
            if (needCompress) {
                // Files that BitmapFactory cannot decode return null here and fall through to the
                // raw copy below, even when compression was asked for.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    // Recycled once the JPEG bytes are in the stream, which frees the pixel memory
                    // before the upload.
                    bitmap.recycle();
                    return out.toByteArray();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        }
    }
}
