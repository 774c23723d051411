/*
 * Thin static wrappers around one SharedPreferences file, named by PREFS_NAME. Each call fetches
 * the preferences again and, for writes, commits at once.
 */
package com.example.a602.autowebview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {

	/**
	 * Shared by every method, so int and string keys live in the same file.
	 */
	public static final String PREFS_NAME = "channel_config";

	@SuppressWarnings("unused")
	private static void get(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns -1 when the key is absent.
		int value = sp.getInt(key, -1);
		return value;
	}

	public static void setInt(Context context, String key, int val) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, val);
		// commit writes synchronously and blocks until the value is persisted.
		editor.commit();
	}

	public static String getString(Context context, String key) {
		// The string methods and getAll open the file in multi-process mode, unlike the int
		// methods, which use private mode.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		// Returns "" for a missing key; GetIdUtils treats this as "not yet stored".
		String value = sp.getString(key, "");
		return value;
	}

	public static void setString(Context context, String key, String val) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		Map<String, ?> allMap = sp.getAll();
		return allMap;
	}

}
