/*
 * Holds one process-wide X5WebView reference in a static field so that any code can store it and
 * fetch it later.
 */
package com.example.a602.autowebview.utils;

public class ComUtils {
    private static X5WebView x5webView;

    public static X5WebView getWebView() {
        // Returns null until setWebView has been called.
        return x5webView;
    }

    public static void setWebView(X5WebView webView) {
        x5webView = webView;
    }

}
