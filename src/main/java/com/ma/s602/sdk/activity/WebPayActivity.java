/*
 * Shows the current order's payment page in a plain web view. It reads the pending order from
 * SDK602 and exposes a JavaScriptObject as AndroidObject so the page can report the result. It
 * then marks the pay view as open and loads the payment URL, with order id, product name and
 * amount as query parameters. Pressing back reports a cancelled payment, clears the pay-view flag
 * and closes the page.
 */
package com.ma.s602.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.entiy.S6NetUrl;
import com.ma.s602.sdk.pay.JavaScriptObject;
import com.ma.s602.sdk.pay.PayCenterView;

/**
 * 切量支付页面：页面通过 AndroidObject 回调支付结果，返回键为取消支付
 */
public class WebPayActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order must be stored in SDK602 before this activity starts, because payInfo is used
		// directly below.
		S6PayInfo payInfo = SDK602.getInstance().getPayInfo();
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// The interface is added before loading, so AndroidObject already exists when the page's
		// scripts run.
		webView.addJavascriptInterface(new JavaScriptObject(this), "AndroidObject");
		// A plain WebViewClient keeps navigation inside this web view instead of passing links to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		SDK602.getInstance().setPayView(true);

		// Amount is price times count times 100 as text; for example, price 6 and count 2 give
		// 1200.
		String url = Uri.parse(S6NetUrl.CUT_PAY).buildUpon()
				.appendQueryParameter("orderId", payInfo.getS6OrderId())
				.appendQueryParameter("productName", payInfo.getProductName())
				.appendQueryParameter("amount", "" + payInfo.getProductPrice() * payInfo.getProductCount() * 100)
				.build().toString();
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		PayCenterView.payCancel();
		SDK602.getInstance().setPayView(false);
		finish();
	}
}
