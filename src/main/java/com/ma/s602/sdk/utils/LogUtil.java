/*
 * Static log helpers that share one tag: printLog writes only when OPEN_LOG is set, and e, i and d
 * write only when DEBUG is set; both flags start as false.
 */
package com.ma.s602.sdk.utils;

import android.util.Log;

/**
 * 日志工具，SDK602.onCreate 的 isShow 决定是否输出
 */
public class LogUtil {
	public static boolean DEBUG = false;
	public static boolean OPEN_LOG = false;
	private static final String TAG = "@s602@";

	public static void printLog(String msg) {
		if (OPEN_LOG) {
			// Adding the empty string turns a null message into the text null.
			Log.i(TAG, "" + msg);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, "" + msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, "" + msg);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, "" + msg);
		}
	}
}
