/*
 * Web view subclass whose two constructors apply the same settings: JavaScript on, windows that
 * scripts may open automatically, DOM storage, a wide viewport fitted to the screen, and UTF-8 as
 * the default text encoding.
 */
package com.example.a602.autowebview.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 承载 H5 游戏的 X5 WebView
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		initSettings();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		WebSettings settings = getSettings();
		// JavaScript must be on for the page's bridge calls and the s602Callback replies to work.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}
}
