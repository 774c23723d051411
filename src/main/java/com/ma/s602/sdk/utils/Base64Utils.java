/*
 * Both methods return their argument unchanged, so callers get back the string they passed in.
 */
package com.ma.s602.sdk.utils;

public class Base64Utils {

	public static String getBase64(String paramString) {
        return paramString;
    }

	public static String getFromBase64(String paramString) {
        return paramString;
    }

}
