/*
 * Bridge whose @JavascriptInterface methods are called from page script. Three of them post a
 * message to a Handler, so the closing work runs on that handler's looper thread, not the
 * JavaScript bridge thread. Each handled message finishes the activity and clears SDK602's
 * pay-view flag first. Exit then queries the stored order, while success and failure report
 * through PayCenterView.
 */
package com.ma.s602.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.utils.S6Utils;

public class JavaScriptObject {

	private Activity activity;

	public JavaScriptObject(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The no-arg Handler binds to the looper of the thread that builds this object, so
	 * construction needs a thread with a looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == APP_EXIT) {
				close();
				S6Utils.getInstance().queryOrder(SDK602.getInstance().getPayInfo());
			}
			if (msg.what == PAY_SUCCESS) {
				close();
				PayCenterView.paySuccess();
			}
			if (msg.what == PAY_FAILE) {
				close();
				PayCenterView.payFails();
			}
		}

	};
	private static final int APP_EXIT = 1;
	private static final int PAY_SUCCESS = 2;
	private static final int PAY_FAILE = 3;

	public void close() {
		activity.finish();
		SDK602.getInstance().setPayView(false);
	}

	@JavascriptInterface
	public void closeView() {
		Message msg = Message.obtain(handler, APP_EXIT);
		msg.sendToTarget();
	}

	@JavascriptInterface
	public boolean isPayView() {
		Log.e("string", "payView=" + SDK602.getInstance().isPayView());
		return SDK602.getInstance().isPayView();
	}

	@JavascriptInterface
	public void payFaile() {
		Message msg = Message.obtain(handler, PAY_FAILE);
		msg.sendToTarget();
	}

	@JavascriptInterface
	public void paySuccess() {
		Message msg = Message.obtain(handler, PAY_SUCCESS);
		msg.sendToTarget();
	}

}
