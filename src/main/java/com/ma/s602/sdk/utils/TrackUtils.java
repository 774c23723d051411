/*
 * Forwards login, registration, logout and payment events to the Tracking SDK once initTrack has
 * found a tracking key. initTrack must run first: it records the normalised channel in
 * S6UtilsHelper and sets the static isInit flag. Every other method does nothing while that flag
 * is false.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.common.S6PayInfo;
import com.reyun.tracking.sdk.Tracking;

public class TrackUtils {
    private static TrackUtils trackUtils;
    private Context appContext;
    /**
     * Static, and only set to true by an initTrack call that finds a usable key.
     */
    private static boolean isInit = false;

    public static TrackUtils getIntence() {
        if (trackUtils == null) {
            synchronized (TrackUtils.class) {
                if (trackUtils == null) {
                    trackUtils = new TrackUtils();
                }
            }
        }
        return trackUtils;
    }

    /**
     * Returns "" when the lookup throws, including when the app has no meta-data at all. Returns
     * "null" when the key is absent, because the null value is concatenated into the string.
     */
    private String getAppMetaStringData(Context context, String key) {
        String mstring = "";
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            Object ch = appInfo.metaData.getString(key);
            mstring = mstring + ch;
        } catch (Exception e) {
        }
        return mstring;

    }


    public void initTrack(Context context) {
        appContext = context;

        String channel = ChannelUtils.getChannelByFile(context);
        // Example: an empty channel becomes "_default_", and "a#b" becomes "a_b".
        if (TextUtils.isEmpty(channel)) {
            channel = "_default_";
        }
        if(!TextUtils.isEmpty(channel)&&channel.contains("#")){
            channel = channel.replaceAll("#","_");
        }
        S6UtilsHelper.getInstence().setChannel(channel);
        String key = getAppMetaStringData(context,"trackKey");
        // Rejects the text "null" as well as empty text, matching what getAppMetaStringData
        // returns for a missing key.
        if ((key != null)&&!TextUtils.isEmpty(key)&&!TextUtils.equals(key,"null") ){
            isInit = true;
            Tracking.initWithKeyAndChannelId(context, key, channel);
            Log.e("string", "热云初始化-----" + key + "---------" + channel);
        }else{
            Log.e("string", "热云初始化失败-----" + key + "---------" + channel);
        }




    }


    public void loginTrack(String userId) {
        if (isInit) {
            Tracking.setLoginSuccessBusiness(userId);
            Log.e("string", "热云登录---------" + userId);
        }

    }

    public void exitTrack() {
        if (isInit) {
            Log.e("string", "热云登出");
            Tracking.exitSdk();
        }
    }


    public void payTrack(S6PayInfo payInfo) {
        if (isInit) {
            // Reported in whole currency units, unlike the hundredths createOrder sends: price 6
            // with count 2 gives 12.0.
            float zf = payInfo.getProductPrice() * payInfo.getProductCount();
            Log.e("string", "支付" + payInfo.getS6OrderId() + "-------------" + zf);
            Tracking.setPayment(payInfo.getS6OrderId(), "uniSDK602", "CNY", zf);
        }
    }

    public void registerTrack(String userId) {
        if (isInit) {
            Tracking.setRegisterWithAccountID(userId);
            Log.e("string", "热云注册---------" + userId);
        }
    }
}
