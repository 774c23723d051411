/*
 * Reads and writes single values in the one preferences file named by PREFS_NAME. authUserToken
 * uses getAll and setString to remember which user ids were already registered.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {
    public static final String PREFS_NAME = "unisdk_config";


    private static void get(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }




    /**
     * Returns -1 when the key is absent.
     */
    public static int getInt(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key,-1);
    }

    /**
     * Returns an empty string when the key is absent. The same file is opened in multi-process
     * mode here, as in setString and getAll, while the int methods use private mode.
     */
    public static String getString(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return settings.getString(key,"");
    }


    public static void setInt(Context context, String setting, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(setting, value);
        // commit writes synchronously and returns only once the change has been written.
        editor.commit();
    }

    public static void setString(Context context, String setting,String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(setting, value);
        editor.commit();
    }


    /**
     * The returned map holds every stored entry; authUserToken searches its values, not its keys,
     * for a user id.
     */
    public static Map<String,?> getAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return settings.getAll();
    }

}
