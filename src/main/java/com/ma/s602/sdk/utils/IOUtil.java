/*
 * Reads one value from the application's manifest meta-data and returns it as a string. It returns
 * null when the key is absent or any lookup fails.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class IOUtil {

	/**
	 * 获取applicaton中metaData数据组的值
	 */
	public static String getMetaDataByName(Context context, String metaKey) {
		String value = null;
		try {
			if (context == null) {
				LogUtil.e("context is null");
			}
			Bundle m = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
			if (m.containsKey(metaKey)) {
				// String.valueOf also turns non-string values into text, for example an integer 5
				// becomes "5".
				value = String.valueOf(m.get(metaKey));
			} else {
				
				LogUtil.i("skip：" + metaKey);
			}
		}  catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
		return value;
	}

}
