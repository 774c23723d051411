/*
 * Shows the page given by the intent's "url" extra in a WebView, titling the screen from the
 * "title" extra when present. initData relies on the views and extras set by initView. It turns on
 * JavaScript, DOM storage and wide viewport, exposes a JavaScriptObject to page scripts as
 * "AndroidObject", and then loads the URL. A progress bar tracks loading and hides on finish,
 * error or an error-like page title. A link starting with "url:" closes the screen, and the back
 * button steps back through page history before finishing.
 */
package com.a602.game602sdk.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.utils.CommonUtils;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private String url = "";
	private String title;
	private ProgressBar progress;
	private View ivPublicBack;

	@Override
	protected int getLayoutId() {
		return CommonUtils.getLyoutId(this, "s602_web_view_activity_layout");
	}

	@Override
	protected void initView() {
		setBack(true);
		setHintLine(true);
		ivPublicBack = findViewById(CommonUtils.getVId(this, "iv_public_back"));
		ivPublicBack.setVisibility(View.VISIBLE);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		webView = (WebView) findViewById(CommonUtils.getVId(this, "web_view"));
		progress = (ProgressBar) findViewById(CommonUtils.getVId(this, "web_progressBar"));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		WebSettings mWebSettings = webView.getSettings();

		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setBlockNetworkImage(false);

		if (!TextUtils.isEmpty(title) && title.contains("协议")) {
		}

		webView.addJavascriptInterface(new JavaScriptObject(this),
				"AndroidObject");

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					progress.setVisibility(View.INVISIBLE);
				} catch (Exception e) {}
			};

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					progress.setVisibility(View.VISIBLE);
				} catch (Exception e) {}
			};

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				try {
					progress.setVisibility(View.INVISIBLE);
				} catch (Exception e) {}
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link with the "url:" prefix closes the screen instead of loading; returning
				// true stops the WebView from navigating to it.
				if (url.startsWith("url:")) {
					finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// WebView progress runs 0–100 and is fed straight into the bar.
				progress.setProgress(newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A page title containing the not-found string resource or "404" hides the bar,
				// the same as for a load error.
				if (title.contains(CommonUtils.getStringId(WebViewActivity.this, "wywfdk")) || title.contains("404")) {
					try {
						progress.setVisibility(View.INVISIBLE);
					} catch (Exception e) {}
				}
			}
		});
		webView.loadUrl(url);

	}

	@Override
	protected void initListener() {
		ivPublicBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back moves through the WebView history first; only when there is no earlier page
				// does it hide the keyboard and close the activity.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					hideKeyboard();
					finish();
				}
			}
		});
	}
}
