/*
 * Lazily created singleton that wires a loading dialog, a cover image and an error layout to an
 * X5WebView's page lifecycle. It also exposes a JavaScript bridge object to the page. Page start
 * shows the dialog and the image. Page finish hides both, and it hides the error layout unless
 * onReceivedError flagged the load. A title that signals failure also closes the dialog.
 */
package com.example.a602.autowebview.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.a602.autowebview.JsObjectUtils.S602H5SdkLisnner;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebUtils {

    /**
     * Set by onReceivedError and read then cleared in onPageFinished, so the error layout stays
     * visible for the failed load only.
     */
    private boolean isNetError = false;

    public static WebUtils instance;

    private WebUtils() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static WebUtils getIntence() {
        if (instance == null) {
            synchronized (WebUtils.class) {
                if (instance == null) {
                    instance = new WebUtils();
                }
            }
        }
        return instance;
    }

    public void setWebView(final Activity activity, final X5WebView webView, final ProgressDialog progressDialog, final ImageView iv, final LinearLayout ll) {
        // Page scripts reach the S602H5SdkLisnner object under the global name "Androi602JSSdk".
        webView.addJavascriptInterface(new S602H5SdkLisnner(activity, webView), "Androi602JSSdk");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title with "网页无法打开" or "404" closes the dialog early; any exception from
                // dismiss is swallowed.
                if (title.contains("网页无法打开") || title.contains("404")) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("string", "onPageFinished url=" + url);

                progressDialog.dismiss();
                iv.setVisibility(View.GONE);
                // The error layout is kept visible when this finish follows a reported error;
                // otherwise it is hidden.
                if (!isNetError) {
                    ll.setVisibility(View.GONE);
                }
                // The flag is reset so that the next load starts from a clean state.
                isNetError = false;
            }

            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                Log.e("string", "onPageStarted url=" + url);
                Log.e("string", "onPageStarted view.getUrl()=" + view.getUrl());
                // The image covers the view while the page loads and is hidden again on finish or
                // error.
                iv.setVisibility(View.VISIBLE);
            }

            //链接跳转时回调
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("string", "shouldOverrideUrlLoading url=" + url);
                // Only logs, then keeps the default handling of the navigation.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.e("string", "failingUrl: " + failingUrl);
                Log.e("string", "errorCode: " + errorCode);
                Log.e("string", "description: " + description);
                isNetError = true;
                progressDialog.dismiss();
                iv.setVisibility(View.GONE);
                // The error layout is shown, and the flag stops onPageFinished from hiding it
                // again.
                ll.setVisibility(View.VISIBLE);
            }


        });
    }

}
