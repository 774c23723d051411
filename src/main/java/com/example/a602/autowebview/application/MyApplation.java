/*
 * Application that first runs the base S6Application setup and then starts the Tencent X5 web
 * engine environment, logging whether its web view finished initializing.
 */
package com.example.a602.autowebview.application;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class MyApplation extends BaseApplication {

	public static String baseUrl = "";

	@Override
	public void onCreate() {
		super.onCreate();
		if (TextUtils.isEmpty(baseUrl)) {
		}
		// The callback only logs the view-init result; core-init completion does nothing.
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
				Log.e("string", " onViewInitFinished is " + arg0);
			}

			@Override
			public void onCoreInitFinished() {

			}
		};
		//预初始化接口
		QbSdk.initX5Environment(getApplicationContext(), cb);

	}

}
