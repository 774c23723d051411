/*
 * Lets JavaScript in an X5 web view call login, logout, account switching, role submission,
 * payment and exit, and runs each SDK call on the UI thread. Results come back later: the
 * constructor registers one user listener for login and logout, pay attaches a callback to each
 * order, and exit passes its own exit callback. Every result goes through callback, which builds a
 * javascript: URL from the event name and a JSON object and loads it on the UI thread. JSON
 * arguments are parsed with Gson, and input that does not parse gets an immediate code -1 reply
 * and never reaches the SDK.
 */
package com.example.a602.autowebview.JsObjectUtils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.a602.autowebview.utils.X5WebView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6StatusCode;
import com.ma.s602.sdk.entiy.S6User;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 游戏调用 SDK 的桥（页面中的 Androi602JSSdk），
 * 结果通过 javascript:s602Callback('事件', json) 返回页面
 */
public class S602H5SdkLisnner {

	private Activity activity;
	private X5WebView webView;

	public S602H5SdkLisnner(Activity activity, X5WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// login, logout and switchLogin return nothing themselves, so their outcomes reach the
		// page only through this listener.
		SDK602.getInstance().setUserListener(activity, new IUserListener() {
			@Override
			public void onLogin(int code, S6User user) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("code", code);
				// With a null user the page receives only the code, with no userId, token or
				// channelUid keys.
				if (user != null) {
					data.put("userId", user.getUserId());
					data.put("token", user.getToken());
					data.put("channelUid", user.getChannelUid());
				}
				callback("login", data);
			}

			@Override
			public void onLogout(int code, String message) {
				callback("logout", result(code, message));
			}
		});
	}

	@JavascriptInterface
	public void login() {
		// JavascriptInterface methods are called off the UI thread, so each SDK call is posted to
		// it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK602.getInstance().login(activity);
			}
		});
	}

	@JavascriptInterface
	public void logout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK602.getInstance().logout(activity);
			}
		});
	}

	@JavascriptInterface
	public void switchLogin() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK602.getInstance().swichLogin(activity);
			}
		});
	}

	@JavascriptInterface
	public void submitRoleInfo(String json) {
		// Parsing runs on the calling JavaScript thread; null, empty or malformed JSON all come
		// back as null and get a -1 reply before the UI thread is used.
		final S6RoleInfo roleInfo = fromJson(json, S6RoleInfo.class);
		if (roleInfo == null) {
			callback("role", result(-1, "角色信息格式错误"));
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK602.getInstance().submitRoleInfo(activity, roleInfo);
				// The role event reports 0 as soon as submitRoleInfo returns and does not wait for
				// any SDK result.
				callback("role", result(0, "角色信息已提交"));
			}
		});
	}

	@JavascriptInterface
	public void pay(String json) {
		final S6PayInfo payInfo = fromJson(json, S6PayInfo.class);
		if (payInfo == null) {
			callback("pay", result(-1, "订单信息格式错误"));
			return;
		}
		// The callback is set before the order is posted, so the order the SDK receives already
		// carries it; the callback forwards code and msg with orderId added.
		payInfo.setPayCallback(new IPayCallback() {
			@Override
			public void onFinished(PayResult payResult) {
				Map<String, Object> data = result(payResult.getCode(), payResult.getMsg());
				data.put("orderId", payResult.getOrderId());
				callback("pay", data);
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK602.getInstance().pay(activity, payInfo);
			}
		});
	}

	@JavascriptInterface
	public void exit() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK602.getInstance().onExit(activity, new IExitCallback() {
					@Override
					public void onExit(boolean hasExit) {
						Map<String, Object> data = new HashMap<String, Object>();
						// hasExit picks the SDK's exit success or exit cancel status code, and the
						// raw boolean is sent as well.
						data.put("code", hasExit ? S6StatusCode.SDK_602_EXIT_SUCCESS : S6StatusCode.SDK_602_EXIT_CANCEL);
						data.put("exit", hasExit);
						callback("exit", data);
						// Only a confirmed exit closes the activity; a cancelled exit leaves the
						// game running.
						if (hasExit) {
							activity.finish();
						}
					}

					@Override
					public void onNoExiterProvide(IExitSdk iExitSdk) {
						// When no exit dialog is provided, the SDK's own exit runs and is handled
						// as a confirmed exit, which also finishes the activity.
						iExitSdk.onExitSdk();
						onExit(true);
					}
				});
			}
		});
	}

	private void callback(String event, Map<String, Object> data) {
		callback(activity, webView, event, data);
	}

	/**
	 * 把事件结果交给页面的 s602Callback
	 */
	public static void callback(Activity activity, final X5WebView webView, String event, Map<String, Object> data) {
		// The event name is placed inside single quotes and the data is inserted as a JSON
		// literal; for example, event pay with {code:0} gives javascript:s602Callback('pay',
		// {"code":0}).
		final String js = "javascript:s602Callback('" + event + "', " + new JSONObject(data).toString() + ")";
		// Posting lets this method be called from the JavaScript thread or from SDK callbacks,
		// because WebView's loadUrl must run on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(js);
			}
		});
	}

	/**
	 * Builds the common {code, msg} payload; callers may add keys to it, as pay does with orderId.
	 */
	private static Map<String, Object> result(int code, String msg) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("code", code);
		data.put("msg", msg);
		return data;
	}

	/**
	 * Only JsonParseException is caught and turned into null; Gson's syntax and type mismatch
	 * errors are subclasses of it.
	 */
	private static <T> T fromJson(String json, Class<T> type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
