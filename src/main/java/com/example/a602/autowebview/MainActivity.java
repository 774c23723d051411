/*
 * Hosts an H5 game. onCreate stacks three full-screen layers in one FrameLayout: an X5WebView, a
 * white loading layer showing the app icon, and a hidden error layer. It hands these layers and a
 * non-cancelable progress dialog to WebUtils, loads the URL read under the key GAME602_GAME_URL,
 * and starts SDK602 initialisation. The page receives the init result through
 * S602H5SdkLisnner.callback under the name "init". A back press walks the page history before the
 * SDK exit flow runs, and every other lifecycle and result callback is forwarded to SDK602.
 */
package com.example.a602.autowebview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a602.autowebview.JsObjectUtils.S602H5SdkLisnner;
import com.example.a602.autowebview.utils.ComUtils;
import com.example.a602.autowebview.utils.GetIdUtils;
import com.example.a602.autowebview.utils.WebUtils;
import com.example.a602.autowebview.utils.X5WebView;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 游戏壳：X5WebView 加载游戏页面，并初始化 SDK602
 */
public class MainActivity extends Activity {

	/**
	 * Assigned only in onCreate, and back handling and onDestroy both dereference it, so they rely
	 * on onCreate having run.
	 */
	private X5WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FrameLayout draws later children on top, so the loading image covers the web view from
		// the start, and the error layer covers both once it is made visible.
		FrameLayout root = new FrameLayout(this);
		webView = new X5WebView(this);
		root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView loadingView = new ImageView(this);
		loadingView.setBackgroundColor(Color.WHITE);
		loadingView.setScaleType(ImageView.ScaleType.CENTER);
		loadingView.setImageDrawable(S6Utils.getAppIcon(this));
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout errorLayout = new LinearLayout(this);
		errorLayout.setGravity(Gravity.CENTER);
		errorLayout.setBackgroundColor(Color.WHITE);
		errorLayout.setVisibility(View.GONE);
		TextView errorText = new TextView(this);
		errorText.setText("网页无法打开");
		errorLayout.addView(errorText);
		root.addView(errorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		// The dialog is only built here and is never shown by this class; setCancelable(false)
		// keeps the back key from dismissing it.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(false);

		ComUtils.setWebView(webView);
		// This class never changes loadingView, errorLayout or the dialog after handing them over
		// here.
		WebUtils.getIntence().setWebView(this, webView, progressDialog, loadingView, errorLayout);
		webView.loadUrl(GetIdUtils.getUrl(this, "GAME602_GAME_URL"));

		// The callback copies only the code and data of the S6Result into a map and sends it to
		// the page through the same web view that is loading the game.
		SDK602.getInstance().onCreate(this, true, new IInitCallback() {
			@Override
			public void onFinished(S6Result result) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("code", result.getCode());
				data.put("data", result.getData());
				S602H5SdkLisnner.callback(MainActivity.this, webView, "init", data);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Page history comes first: a back press reaches the SDK exit flow only once the web view
		// has nothing to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		SDK602.getInstance().onExit(this, new IExitCallback() {
			@Override
			public void onExit(boolean hasExit) {
				// With hasExit false the activity stays open.
				if (hasExit) {
					finish();
				}
			}

			@Override
			public void onNoExiterProvide(IExitSdk iExitSdk) {
				iExitSdk.onExitSdk();
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDK602.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDK602.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDK602.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDK602.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDK602.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// The SDK is told first and the web view is destroyed before super.onDestroy, which
		// reverses the order of the other callbacks here, where super comes first.
		SDK602.getInstance().onDestroy(this);
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDK602.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDK602.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDK602.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
