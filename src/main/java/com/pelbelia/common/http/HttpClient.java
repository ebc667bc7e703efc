/*
 * Sends form-encoded POST requests to the app server and turns the JSON envelope into callbacks or
 * RxJava lists. get creates an HttpRequest that already holds uid and token. execute queues it for
 * the worker thread and posts the outcome to the main thread, while asList wraps the same blocking
 * request() in an Observable. Executed requests wait in mRequests so cancel can flag them by tag.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求服务器接口：POST HOST/appapi/?service=服务名，参数为表单；
 * 返回 {"ret":200,"data":{"code":0,"msg":"","info":[...]}}，info 每一项交给回调时是一段 json 文本；
 * code 700 为登录失效：打开登录失效页，回调按失败走 onError；
 * execute 的请求在一个后台线程上依次发出，回调按请求的先后到达（后一次刷新不会被前一次的回答盖掉）
 */
public class HttpClient {

    /**
     * Service names are appended directly; for example, "User.getBalance" gives
     * HOST/appapi/?service=User.getBalance.
     */
    private static final String URL = CommonAppConfig.HOST + "/appapi/?service=";
    private static HttpClient sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Requests that were executed but not yet delivered. The list is guarded by its own monitor
     * because the calling thread adds to it and the main thread removes from it.
     */
    private final List<HttpRequest> mRequests = new ArrayList<>();
    //已报过登录失效的 token，同一次登录只打开一次登录失效页
    private String mInvalidToken;

    /**
     * Created lazily, once; synchronized so two threads cannot build two instances.
     */
    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public HttpRequest get(String serviceName, String tag) {
        return new HttpRequest(serviceName, tag);
    }

    /**
     * 取消这个 tag 下还没回调的请求
     */
    public void cancel(String tag) {
        synchronized (mRequests) {
            for (Iterator<HttpRequest> it = mRequests.iterator(); it.hasNext(); ) {
                HttpRequest request = it.next();
                // Cancelling only flags the request. A call already running still finishes, and
                // its result is dropped on the main thread.
                if (request.mTag.equals(tag)) {
                    request.mCanceled = true;
                    it.remove();
                }
            }
        }
    }

    public class HttpRequest {
        private final String mServiceName;
        private final String mTag;
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private volatile boolean mCanceled;

        HttpRequest(String serviceName, String tag) {
            mServiceName = serviceName;
            mTag = tag;
            // uid and token go in first. A later params call with the same key replaces the value
            // but keeps its place in the body.
            params("uid", CommonAppConfig.getInstance().getUid());
            params("token", CommonAppConfig.getInstance().getToken());
        }

        public HttpRequest params(String key, Object value) {
            // A null value becomes an empty string; anything else goes through String.valueOf, so
            // 5 becomes "5".
            mParams.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        /**
         * 同步请求，返回服务器的 data 部分
         */
        public JSONObject request() throws Exception {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded; for example, key "a b" with value "x&y" becomes
                // a+b=x%26y.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(URL + mServiceName).openConnection();
            // Ten seconds each to connect and to read; a timeout surfaces as an exception from
            // this method.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws here on an error HTTP status, so only successful responses
            // reach parsing.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONObject obj = JSON.parseObject(bytes.toString("UTF-8"));
            // The exception carries the envelope's top-level msg, not the one inside data.
            if (obj.getIntValue("ret") != 200) {
                throw new Exception(obj.getString("msg"));
            }
            JSONObject data = obj.getJSONObject("data");
            // A 700 code opens the login-invalid page, but data is still returned and callers
            // decide how to treat it.
            if (data.getIntValue("code") == 700) {
                loginInvalid(mParams.get("token"), data.getString("msg"));
            }
            return data;
        }

        /**
         * 以 Observable 请求：code 为 0 时发出 info 各项解析成 cls 的列表，否则以 msg 报错；后台请求，主线程收到
         */
        public <T> Observable<List<T>> asList(final Class<T> cls) {
            return Observable.fromCallable(new Callable<List<T>>() {
                @Override
                public List<T> call() throws Exception {
                    JSONObject data = request();
                    if (data.getIntValue("code") != 0) {
                        throw new Exception(data.getString("msg"));
                    }
                    // The info items become JSON strings, and Arrays.toString joins them as "[a,
                    // b]", which is parsed again as an array of cls. Missing or empty info gives
                    // "[]" and an empty list.
                    return JSON.parseArray(Arrays.toString(toInfo(data.getJSONArray("info"))), cls);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        public void execute(final HttpCallback callback) {
            synchronized (mRequests) {
                // Registered before queueing so that a cancel issued right away still finds it.
                mRequests.add(this);
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = null;
                    try {
                        data = request();
                    } catch (Exception e) {
                        // A failure is only logged; the null result is then reported as onError.
                        L.e("HttpClient", mServiceName + " : " + e);
                    }
                    final JSONObject result = data;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mRequests) {
                                // Removed on delivery whether or not it was cancelled, so the list
                                // holds only undelivered requests.
                                mRequests.remove(HttpRequest.this);
                            }
                            // A cancelled request or a null callback gets nothing, not even
                            // onFinish.
                            if (mCanceled || callback == null) {
                                return;
                            }
                            // Login-invalid replies go to onError. Every other code, including
                            // non-zero ones, goes to onSuccess for the caller to check.
                            if (result == null || result.getIntValue("code") == 700) {
                                callback.onError();
                            } else {
                                callback.onSuccess(result.getIntValue("code"), result.getString("msg"), toInfo(result.getJSONArray("info")));
                            }
                            callback.onFinish();
                        }
                    });
                }
            });
        }
    }

    /**
     * 登录失效（code 700）：在主线程打开登录失效页，一次登录只打开一次
     */
    private void loginInvalid(final String token, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so mInvalidToken is only touched there. An empty token
                // is skipped, and a repeated token opens the page only once, while a new login's
                // token can open it again.
                if (!TextUtils.isEmpty(token) && !token.equals(mInvalidToken)) {
                    mInvalidToken = token;
                    RouteUtil.forwardLoginInvalid(msg);
                }
            }
        });
    }

    /**
     * Strings are kept as they are and other items are serialized: [{"a":1},"x"] gives {"a":1} and
     * x. A null array gives an empty array, so info.length checks work.
     */
    static String[] toInfo(JSONArray info) {
        if (info == null) {
            return new String[0];
        }
        String[] arr = new String[info.size()];
        for (int i = 0; i < arr.length; i++) {
            Object o = info.get(i);
            arr[i] = o instanceof String ? (String) o : JSON.toJSONString(o);
        }
        return arr;
    }
}
