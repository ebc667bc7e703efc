/*
 * Screen that shows one web page. forward builds the address, appending the saved uid and token
 * unless told not to, and passes it as the "url" extra; main loads that address in the layout's
 * WebView, and onDestroy releases the view.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;

/**
 * 显示网页
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;

    public static void forward(Context context, String url) {
        // The short form always appends uid and token.
        forward(context, url, true);
    }

    /**
     * @param addArgs 是否在地址后加上 uid 和 token
     */
    public static void forward(Context context, String url, boolean addArgs) {
        if (addArgs) {
            // The separator depends on an existing query: "page?a=1" becomes
            // "page?a=1&uid=…&token=…", while "page" becomes "page?uid=…&token=…".
            url += (url.contains("?") ? "&" : "?") + "uid=" + CommonAppConfig.getInstance().getUid() + "&token=" + CommonAppConfig.getInstance().getToken();
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        mWebView = findViewById(R.id.webView);
        // Setting a WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
