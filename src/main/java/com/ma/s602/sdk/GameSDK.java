/*
 * Front API for the game SDK that forwards each call to a channel adapter loaded by reflection.
 * The adapter is created once and cached. Every public method reaches it through createAdapter and
 * then picks a sub-proxy: user manager, activity lifecycle, payment, exit or extension. Calls that
 * show UI are posted to the activity's UI thread, while lifecycle forwards run on the caller's
 * thread. onCreate must come first, because it stores the activity that onConfigurationChanged
 * uses and reads the orientation from the manifest.
 */
package com.ma.s602.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IAdapter;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.IOUtil;
import com.ma.s602.sdk.utils.LogUtil;
import com.ma.s602.sdk.utils.TrackUtils;

import java.lang.reflect.Method;

/**
 * API核心类
 */
public class GameSDK {

    /**
     * Static, so all GameSDK instances share one channel info object.
     */
    private static S6ChannelInfo channelInfo ;

    /**
     * Set only by the onCreate overloads; onConfigurationChanged forwards this stored activity, so
     * it is null before onCreate.
     */
    private Activity activity;

    /**
     * Stays 0 unless the SDK602_ORIENTATION meta-data holds a number.
     */
    private int orientation = 0;
    private String sdkVersion = "1.1.3";
    /**
     * Cached adapter; it stays null after a failed creation, so each later call retries the
     * reflection.
     */
    private IAdapter adapterProxy;

    private S6PayInfo payInfo;

    public void setPayInfo(S6PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public S6PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * Instances are normally obtained through SDK602.getInstance, which keeps a single shared one.
     */
    public GameSDK() {
    }

    // 通过反射加载适配器代理，失败时返回null
    private IAdapter createAdapter(Context context) {

        // Returns the cached adapter, so reflection runs only until the first success.
        if (adapterProxy != null) {
            return adapterProxy;
        }

        try {
            ClassLoader classLoader = context.getClassLoader();
            // AdapterProxy's static createProxy returns the name of the concrete adapter class,
            // which needs a public no-argument constructor for newInstance.
            Class<?> adapterInstance = classLoader.loadClass("com.ma.s602.sdk.adapter.AdapterProxy");
            Method createProxy = adapterInstance.getDeclaredMethod("createProxy");
            String proxyClassName = (String) createProxy.invoke(null);
            adapterProxy = (IAdapter) classLoader.loadClass(proxyClassName).newInstance();

            return adapterProxy;

        } catch (Exception e) {
            // Any reflection or cast failure is only printed, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    public void enterSdkBBS(final Activity activity) {
        LogUtil.printLog("调用了enterSdkBBS");
        // Posted to the UI thread because the adapter may show views; the method returns before
        // the call runs.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).extendProxy().enterBBS(activity);
            }
        });
    }


    public void enterUserCenter(final Activity activity) {
        LogUtil.printLog("调用了enterUserCenter");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).extendProxy().enterUserCenter(activity);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    //获取渠道相关信息
    public S6ChannelInfo getChannelInfo(Context context) {
        // The meta-data is read again on every call and overwrites the ids in the shared object,
        // so a name set by updateChannelInfo is kept.
        String s6AppId = IOUtil.getMetaDataByName(context, "SDK602_APPID");
        String s6AppKey = IOUtil.getMetaDataByName(context, "SDK602_APPKEY");
        String channelId = IOUtil.getMetaDataByName(context, "SDK602_CHANNELID");
        if(channelInfo == null){
            channelInfo = new S6ChannelInfo();
        }
        channelInfo.setChannelId(channelId);
        channelInfo.setS6AppId(s6AppId);
        channelInfo.setS6AppKey(s6AppKey);
        return channelInfo;
    }
    public String getChannelUid() {
        return channelUid;
    }

    //orientation为0时返回true
    public boolean getOrientation() {
        // true for the default orientation value 0; any other configured number gives false.
        return orientation == 0;
    }

    // 获取SDK版本
    public String getSDKVersion() {
        return sdkVersion;
    }
    /**
     * 登录
     *
     * @param activity
     */
    public void login(final Activity activity) {
        LogUtil.printLog("调用了login");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).userManagerProxy().onLogin(activity);
            }
        });
    }

    /**
     * 注销
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        LogUtil.printLog("调用了logout");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).userManagerProxy().onLogout(activity);
            }
        });
    }

    /**
     * 转发Activity的onActivityResult
     *
     * @param activity
     */
    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {
        LogUtil.printLog("调用了onActivityResult");
        // Forwarded directly on the caller's thread with the same arguments.
        createAdapter(activity).activityProxy().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 转发Activity的onConfigurationChanged
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.printLog("onConfigurationChanged");
        createAdapter(activity).activityProxy().onConfigurationChanged(activity, newConfig);
    }

    /**
     * 初始化SDK
     *
     * @param activity 调用该方法的Activity本身
     * @param isShow   是否开启日志
     */
    public void onCreate(Activity activity, boolean isShow, IInitCallback initCallback) {
        this.activity = activity;
        // isShow sets both the debug and the log-output flags in LogUtil.
        LogUtil.DEBUG = isShow;
        LogUtil.OPEN_LOG = isShow;
        if (!TextUtils.isEmpty(IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"))) {
            // parseInt throws NumberFormatException if the meta-data is not an integer, which
            // stops onCreate before the adapter is initialised.
            orientation = Integer.parseInt(IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"));
        }
        // Tracking is started before the adapter's onCreate, which receives the caller's init
        // callback.
        TrackUtils.getIntence().initTrack(activity);
        createAdapter(activity).activityProxy().onCreate(activity, initCallback);

    }

    /**
     * Overload that behaves like the one above but always turns logging on.
     */
    public void onCreate(Activity activity, IInitCallback initCallback) {
        this.activity = activity;
        LogUtil.DEBUG = true;
        LogUtil.OPEN_LOG = true;
        LogUtil.printLog("已经接入SDK602，调用了初始化");
        if (!TextUtils.isEmpty(IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"))) {
            orientation = Integer.parseInt(IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"));
        }
        TrackUtils.getIntence().initTrack(activity);
        createAdapter(activity).activityProxy().onCreate(activity, initCallback);
    }

    public void onDestroy(Activity activity) {
        LogUtil.printLog("调用了onDestroy");
        // Tracking is shut down before the adapter's onDestroy is forwarded.
        TrackUtils.getIntence().exitTrack();
        createAdapter(activity).activityProxy().onDestroy(activity);
    }

    public void onExit(final Activity activity, final IExitCallback exitCallback) {
        LogUtil.printLog("调用了onExit");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).exitProxy().onExit(activity,exitCallback);
            }
        });
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.printLog("调用了onNewIntent");
        createAdapter(activity).activityProxy().onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        LogUtil.printLog("调用了onPause");
        createAdapter(activity).activityProxy().onPause(activity);
    }

    public void onRestart(Activity activity) {
        LogUtil.printLog("调用了onRestart");
        createAdapter(activity).activityProxy().onRestart(activity);
    }

    public void onResume(Activity activity) {
        LogUtil.printLog("调用了onResume");
        createAdapter(activity).activityProxy().onResume(activity);
    }

    public void onStart(Activity activity) {
        LogUtil.printLog("调用了onStart");
        createAdapter(activity).activityProxy().onStart(activity);
    }

    public void onStop(Activity activity) {
        LogUtil.printLog("调用了onStop");
        createAdapter(activity).activityProxy().onStop(activity);
    }

    public void openKeFu(final Activity activity) {
        LogUtil.printLog("调用了openKeFu");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).extendProxy().openKeFu(activity);
            }
        });
    }

    public void openRealNameVerCertified(final Activity activity) {
        LogUtil.printLog("调用了openRealNameVerCertified");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).extendProxy().openRealNameVerCertified(activity);
            }
        });
    }

    public void pay(final Activity activity, final S6PayInfo payInfo) {
        LogUtil.printLog("调用了pay");
        // Stores the order on the shared SDK602 instance, which is this object when the caller
        // obtained it from SDK602, before the UI-thread pay call.
        SDK602.getInstance().setPayInfo(payInfo);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).payProxy().onPay(activity, payInfo);
            }
        });
    }

    public void setUserListener(Activity activity, IUserListener userListener) {
        LogUtil.printLog("调用了setUserListener");
        createAdapter(activity).userManagerProxy().setUserListener(activity, userListener);
    }

    public void shareApp(final Activity activity) {
        LogUtil.printLog("调用了shareApp");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAdapter(activity).extendProxy().shareApp(activity);
            }
        });

    }

    public void submitRoleInfo(final Activity activity, final S6RoleInfo roleInfo) {
        // roleInfo.toString throws NullPointerException for a null roleInfo before anything
        // reaches the adapter.
        LogUtil.printLog("调用了submitRoleInfo,角色信息：" + roleInfo.toString());
        createAdapter(activity).extendProxy().submitRoleInfo(activity, roleInfo);
    }

    public void swichLogin(final Activity activity) {
        LogUtil.printLog("调用了swichLogin");
        // Runs on the caller's thread, unlike login and logout.
        createAdapter(activity).userManagerProxy().swichLogin(activity);
    }

    public void updateUserInfo(final Activity activity, final S6User user) {
        LogUtil.printLog("调用了updateUserInfo");
        createAdapter(activity).userManagerProxy().updateUser(activity, user);
    }

    public void updateChannelInfo(Context context, String channelName, String sdkAppId) {
        // Fills the ids from meta-data only when nothing has built the shared object yet, then
        // adds the name and the SDK app id.
        if (channelInfo == null) {
            channelInfo = getChannelInfo(context);
        }
        channelInfo.setSdkAppID(sdkAppId);
        channelInfo.setChannelName(channelName);
    }

    /**
     * Flag kept only here for callers to read back; setPayView logs each change.
     */
    private boolean isPayView;

    /**
     * 设置是否支持付款的界面显示
     * @param payView
     */
    public void setPayView(boolean payView) {
        Log.e("string","setPayView="+payView);
        this.isPayView = payView;
    }

    public boolean isPayView() {
        return isPayView;
    }

    /**
     * Set by setChannelUid and returned unchanged by getChannelUid; null until set.
     */
    private String channelUid;

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }








}
