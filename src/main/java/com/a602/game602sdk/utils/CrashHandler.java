/*
 * Process-wide uncaught exception handler. init records the current default handler and installs
 * this singleton. On a crash it builds a map of game, package, device and OS fields plus the stack
 * trace and passes it to HttpUtils.postUpCrash. It then waits two seconds and hands the exception
 * to the recorded handler, so the normal crash path still runs.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 闪退收集：上报到 602 服务器后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler crashHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstence() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                if (crashHandler == null) {
                    crashHandler = new CrashHandler();
                }
            }
        }
        return crashHandler;
    }

    /**
     * mContext must be set here before any crash, because getCrashInfo reads it for the meta-data
     * and device id lookups.
     */
    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            HttpUtils.postUpCrash(getCrashInfo(ex));
            // 上报在子线程进行，稍等片刻再交给原处理器
            Thread.sleep(2000);
        } catch (Throwable e) {
            Log.e("string", "crash report failed: " + e);
        } finally {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    private Map<String, String> getCrashInfo(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The stack trace, including its causes, is rendered to text for the "error" field.
        ex.printStackTrace(printWriter);
        printWriter.close();

        Map<String, String> map = new HashMap<>();
        map.put("game_id", CommonUtils.getGameAppID(mContext));
        map.put("sdk_version", CommonUtils.SDK_VERSION);
        map.put("package_name", CommonUtils.getPackageName(mContext));
        map.put("device_id", CommonUtils.getDeviceId(mContext));
        map.put("android_id", CommonUtils.getAndroidId(mContext));
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("error", stringWriter.toString());
        Log.e("string", "crash: " + map);
        return map;
    }
}
