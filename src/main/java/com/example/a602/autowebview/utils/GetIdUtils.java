/*
 * Resolves Android resource ids by name and builds a game URL from the install channel. The
 * channel is found in three steps: first an in-memory cache, then shared preferences, then a scan
 * of the APK's zip entries for a marker file under META-INF. A channel found by the scan is
 * written back to preferences, so later process starts skip the scan. getUrl combines that channel
 * with a manifest meta-data value to append uid and suid query parameters.
 */
package com.example.a602.autowebview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GetIdUtils {

	public static int getAnimid(Activity mActivity, String mId) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
		// rather than an exception.
		return mActivity.getResources().getIdentifier(mId, "anim",
				mActivity.getPackageName());
	}

	/**
	 * Process-wide cache of the resolved channel; once it is non-empty, getChannelByFile returns
	 * it without touching preferences or the APK.
	 */
	private static String channel = "";

	public static String getChannelByFile(Context application) {
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		} else {

			// Preferences return "" when the key is absent, which falls through to the APK scan.
			channel = SharedPreferencesUtils.getString(application,
					"INSTALL_CHANNEL");
			if (!TextUtils.isEmpty(channel))
				return channel;
		}

		// sourceDir is the path of the installed APK, which ZipFile can open directly.
		String apkName = application.getApplicationInfo().sourceDir;

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkName);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				String zipEntryName = zipEntry.getName();
				// For example, an entry "META-INF/channel_abc" gives channel "abc"; only the first
				// matching entry is used because of the break below.
				if (zipEntryName.contains("META-INF/channel_")) {
					channel = zipEntryName.replace("META-INF/channel_", "");
					Log.e("string", "渠道号:" + channel);
					SharedPreferencesUtils.setString(application,
							"INSTALL_CHANNEL", channel);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Normalises a null or empty result to "", so callers never receive null.
		if (channel == null || channel.length() <= 0) {
			channel = "";
		}
		return channel;
	}

	public static int getLayoutid(Activity mActivity, String mId) {
		return mActivity.getResources().getIdentifier(mId, "layout",
				mActivity.getPackageName());
	}

	public static String getPack(Context context, String fieldName) {
		String pack = "";
		if (!TextUtils.isEmpty(pack)) {
			return pack;
		} else {
			PackageManager packageManager = context.getPackageManager();
			try {
				ApplicationInfo applicationInfo = packageManager
						.getPackageInfo(context.getPackageName(),
								PackageManager.GET_META_DATA).applicationInfo;
				Bundle bundle = applicationInfo.metaData;
				// Reads the string stored in the manifest's application meta-data under fieldName.
				pack = bundle.getString(fieldName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pack;
	}

	public static int getStringid(Activity mActivity, String mId) {
		return mActivity.getResources().getIdentifier(mId, "string",
				mActivity.getPackageName());
	}

	public static int getStyleid(Activity mActivity, String mId) {
		return mActivity.getResources().getIdentifier(mId, "style",
				mActivity.getPackageName());
	}

	/**
	 * Example: pack "a#b" and channel "123#45" give "ab&uid=123&suid=45"; channel "777" gives
	 * uid=777 and an empty suid.
	 */
	public static String getUrl(Context context, String fieldName) {

		String uid = "";
		String suid = "";
		String pack = getPack(context, fieldName);
		String channel = getChannelByFile(context);
		// With no channel found, "game602" becomes the uid and suid stays empty.
		if (TextUtils.isEmpty(channel) || channel.equals("")
				|| channel.equals("null")) {
			channel = "game602";
		}

		// 渠道号格式为 uid#suid
		if (channel.contains("#")) {
			String[] split = channel.split("#");
			if (split.length > 1) {
				uid = split[0];
				suid = split[1];
			} else if (split.length == 1) {
				uid = split[0];
			}
		} else {
			uid = channel;
		}
		if (pack.contains("#")) {
			// Every '#' is removed from the meta-data value before the parameters are appended.
			pack = pack.replaceAll("#", "");
		}

		pack += "&uid=" + uid + "&suid=" + suid;

		return pack;
	}

	public static int getVid(Activity mActivity, String mId) {
		return mActivity.getResources().getIdentifier(mId, "id",
				mActivity.getPackageName());
	}

}
