/*
 * Shared constants and static helpers for the SDK. It holds integer action and permission codes
 * and mutable static flags for the float menu. The helpers look up resources by name, query the
 * device and screen, read manifest meta-data, detect the channel from the APK's zip entries and
 * draw simple UI. Several device and meta-data helpers catch failures and return an empty string
 * or false instead of throwing.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK 公共常量与工具方法
 */
public class CommonUtils {

    // 广播 action（0 表示没有 action）
    public static final int INIT_SDK_SUCSESS = 1;
    public static final int INIT_SDK_FIAL = 2;
    public static final int LOGIN_SUCSESS = 3;
    public static final int LOGIN_FIAL = 4;
    public static final int LOGIN_OUT_SUCSESS = 5;
    public static final int LOGIN_OUT_FIAL = 6;
    public static final int EXIT_SUCSESS = 7;
    public static final int EXIT_CANCEL = 8;
    public static final int EXIT_FIAL = 9;
    public static final int PAY_SUCSESS = 10;
    public static final int PAY_FIAL = 11;
    public static final int PAY_CANCEL = 12;
    public static final int SWICH_LOGIN = 13;
    public static final int UP_ROLE_INFOR = 14;

    // 权限申请页面的请求码与结果码
    public static final int PERMISSION_REQUST_CODE = 602;
    public static final int PERMISSION_RUELT_CODE = 603;

    public static final String SDK_VERSION = "1.0.0";

    // 悬浮菜单红点：0 无，1 礼包，2 消息，3 两者
    public static int CHILD_SHOW = 0;
    // 悬浮菜单数据缓存
    public static Object iconJson;
    /**
     * Global flags that other code reads and writes; no member here changes them.
     */
    public static boolean showIcon = false;
    public static boolean WebViewGoBackFlag = false;

    /**
     * Returns 0 when the app's package has no resource of that name and type, as getIdentifier
     * does; the other three id getters behave the same.
     */
    public static int getVId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLyoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 按名字取字符串资源的文字
     */
    public static String getStringId(Context context, String name) {
        // Unlike the id getters, an unknown name throws Resources.NotFoundException, because
        // getString is then called with 0.
        return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumberValid(String phone) {
        // matches requires the whole string, so "12345678901" passes while a 12-digit string or
        // one with spaces fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 复制到剪贴板
     */
    public static boolean copytText(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure, such as a missing clipboard service, returns false.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设备号：有 IMEI 用 IMEI，否则用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        // An empty IMEI, including one lost to an exception in getIMEI, falls back to ANDROID_ID,
        // which itself becomes "" when null.
        String imei = getIMEI(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs the phone-state permission and throws without it; the
            // catch turns that into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMACAddress(Context context) {
        try {
            // Taken from the application context, and any failure, including a null manager or
            // connection info, returns "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String mac = info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenDpi(Activity activity) {
        return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * 屏幕分辨率 "宽x高"
     */
    public static String getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the result is the full display size, for
        // example "1080x2340".
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads one key of the application's manifest meta-data. Numbers and booleans come back
     * through String.valueOf, and a missing bundle, key or package gives "".
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null && bundle.get(key) != null) {
                return String.valueOf(bundle.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getGameAppID(Context context) {
        return getMetaData(context, "GAME602_APPID");
    }

    public static String getGameAppName(Context context) {
        return getMetaData(context, "GAME602_APPNAME");
    }

    /**
     * 热云 appKey
     */
    public static String getGameAppKey(Context context) {
        return getMetaData(context, "GAME602_APPKEY");
    }

    public static String getGameAppToutiaoId(Context context) {
        return getMetaData(context, "TOUTIAO_APPID");
    }

    public static String getToutiaoAppName(Context context) {
        return getMetaData(context, "TOUTIAO_APPNAME");
    }

    public static boolean getToutiaoIsTest(Context context) {
        // Only the exact string "true" counts, so an absent key reads as "" and therefore false.
        return TextUtils.equals(getMetaData(context, "TOUTIAO_ISTEST"), "true");
    }

    /**
     * 渠道号：APK 中的 META-INF/channel_渠道号 文件
     */
    public static String getChannelByFile(Context context) {
        String channel = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first entry whose name starts with the prefix wins, so
                // "META-INF/channel_abc" gives "abc"; with no match or an unreadable APK the
                // result stays "".
                if (name.startsWith("META-INF/channel_")) {
                    channel = name.replace("META-INF/channel_", "");
                    Log.e("string", "渠道号:" + channel);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the APK handle is released whether the scan succeeds or throws.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    public static String getProcessNam(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; in that case, or when no entry has this pid, the
        // result is "".
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Having no active network gives false rather than an exception.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 全面屏：长边与短边之比不小于 1.97
     */
    public static boolean isAllScreenDevice(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The shortSide > 0 check guards the division. For example, 1080x2340 gives about 2.17,
        // which counts, while 1080x1920 gives about 1.78, which does not.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /**
     * 关闭 Android P 的隐藏 API 警告弹窗
     */
    public static void closeAndroidPDialog() {
        // The two reflective steps sit in separate try blocks so a failure in the first does not
        // skip the second. Throwable is caught because reflection on hidden members can raise
        // errors as well as exceptions.
        try {
            Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = packageClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Throwable e) {
            Log.e("string", "closeAndroidPDialog: " + e);
        }
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = threadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = threadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            warningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            Log.e("string", "closeAndroidPDialog: " + e);
        }
    }

    /**
     * 把 view 画成图片并存入相册
     */
    public static Bitmap loadBitmapFromView(Activity activity, View view) {
        // Uses the view's current size, so the view must already be laid out; a width or height of
        // 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // insertImage returns the new item's URI string, or null on failure. The URI is only
        // logged, and the bitmap is returned either way.
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "602_" + System.currentTimeMillis(), "");
        Log.e("string", "loadBitmapFromView: " + url);
        return bitmap;
    }
}
