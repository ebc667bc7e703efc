/*
 * Base callback for HttpClient requests: only onSuccess must be implemented, and onError and
 * onFinish do nothing by default.
 */
package com.pelbelia.common.http;

/**
 * 网络请求回调：成功时 onSuccess，失败时 onError，最后都走 onFinish，均在主线程
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    public void onFinish() {
    }
}
