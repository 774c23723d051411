/*
 * Exposes methods to a WebView's JavaScript and performs the UI work they ask for. Most bridge
 * methods post a message carrying a code and an optional string to a Handler, whose handleMessage
 * runs the matching action; setBackFlag, callNumber and the two getters run directly on the
 * calling thread instead. A payment success is tracked and then reported to the game through
 * Game602Sdk.setAction with PAY_SUCSESS; the V2 variant also reports APP_PAY_TYPE and closes the
 * activity.
 */
package com.a602.game602sdk.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.SetPhoneNumActivity;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.utils.TrackSDK;

/**
 * 简述：HTML网页方法回调类，用于与HTML网页交互，网页调用的方法通过Handler切到主线程执行
 */

public class JavaScriptObject {

    private Activity activity;
    /**
     * Static, so shared by every instance; read here only in the V2 payment case and empty unless
     * other code assigns it.
     */
    public static String APP_PAY_TYPE = "";

    /**
     * Message codes for handleMessage; each posting bridge method uses exactly one of them.
     */
    private static final int APP_EXIT = 1;
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_COPY_TEXT = 3;
    private static final int APP_BIND_MOBILE = 4;
    private static final int APP_REAL_NAME = 5;
    private static final int APP_PAY_SCCESS = 6;

    private static final int APP_PAY_SCCESS_V2 = 7;

    private static final int APP_COPY_ORDER = 8;
    private static final int APP_PASS_TOAST = 9;

    public JavaScriptObject(Activity mActivity) {
        activity = mActivity;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have one, normally the main thread; JavaScript bridge calls arrive on a
     * WebView background thread and are handed over here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_EXIT:
                    activity.finish();
                    break;
                case APP_SHOW_TOAST:
                    // Calling toString on msg.obj means the page must pass a non-null string.
                    ToastUtils.showText(msg.obj.toString());
                    break;
                case APP_COPY_TEXT:
                    // The copy result is not acted on here, unlike the order-number case, which
                    // toasts success or failure.
                    if (CommonUtils.copytText(activity, msg.obj.toString())) {

                    }
                    break;
                case APP_BIND_MOBILE:
                    activity.startActivity(new Intent(activity, SetPhoneNumActivity.class));
                    break;
                case APP_REAL_NAME:
                    Game602Sdk.getIntence().callRealNameVertify();
                    break;
                case APP_PAY_SCCESS:
                    // 回调游戏的支付成功事件
                    // 统计

                    TrackSDK.getInstance().paySuccessTrack();
                    // Tracking is recorded before the game is notified.
                    Game602Sdk.getIntence().setAction(CommonUtils.PAY_SUCSESS);
                    break;
                // Order is tracking, the TouTiao payment report with APP_PAY_TYPE, the game
                // notification, then closing the page.
                case APP_PAY_SCCESS_V2:
                    // 回调游戏的支付成功事件
                    // 统计

                    TrackSDK.getInstance().paySuccessTrack();
                    //支付回传
                    TouTiaoSdk.getTouTiaoSdk().paySuccess(APP_PAY_TYPE);

                    Game602Sdk.getIntence().setAction(CommonUtils.PAY_SUCSESS);
                    // The page closes only after the game has been notified.
                    activity.finish();
                    break;
                case APP_COPY_ORDER:
                    // 复制订单号
                    if (CommonUtils.copytText(activity, msg.obj.toString())) {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "ddxxfz"));
                    } else {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "ddfzsb"));
                    }
                    break;
                case APP_PASS_TOAST:
                    ToastUtils.showText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    @JavascriptInterface
    public void showToast(String msg) {
        // 弹窗
        Message.obtain(handler, APP_SHOW_TOAST, msg).sendToTarget();
    }

    @JavascriptInterface
    public void copyText(String msg) {
        // 复制
        Message.obtain(handler, APP_COPY_TEXT, msg).sendToTarget();
    }

    @JavascriptInterface
    public void bindMobile() {
        // 绑定手机
        Message.obtain(handler, APP_BIND_MOBILE, "").sendToTarget();
    }

    @JavascriptInterface
    public void callRealName() {
        // 实名验证
        Message.obtain(handler, APP_REAL_NAME).sendToTarget();
    }

    @JavascriptInterface
    public void paySuccess() {
        // 支付成功
        Message.obtain(handler, APP_PAY_SCCESS).sendToTarget();
    }


    @JavascriptInterface
    public void paySuccess_V2() {
        // 支付成功，回传支付类型后关闭页面
        Message.obtain(handler, APP_PAY_SCCESS_V2).sendToTarget();
    }

    /**
     * 设置WebView返回标记
     *
     * @param bkFlag
     */
    @JavascriptInterface
    public void setBackFlag(boolean bkFlag) {
        // Writes a shared static flag directly on the JavaScript thread, without going through the
        // handler.
        CommonUtils.WebViewGoBackFlag = bkFlag;
    }

    @JavascriptInterface
    public void closeView() {
        //关闭页面
        Message.obtain(handler, APP_EXIT).sendToTarget();
    }

    @JavascriptInterface
    public void copyOrder(String orderNum) {
        //复制订单号
        Message.obtain(handler, APP_COPY_ORDER, orderNum).sendToTarget();
    }

    @JavascriptInterface
    public void passToast(String toastString) {
        //弹吐司
        Message.obtain(handler, APP_PASS_TOAST, toastString).sendToTarget();
    }

    /**
     * Starts the dialer straight from the bridge thread instead of posting to the handler.
     */
    @JavascriptInterface
    public void callNumber(String phoneNum) {
        //调转拨号界面
        callPhone(phoneNum);
    }

    /**
     * SDK版本号
     */
    @JavascriptInterface
    public String getSDKVersion() {
        return CommonUtils.SDK_VERSION;
    }

    /**
     * 设备ID号
     */
    @JavascriptInterface
    public String getDeviceId() {
        // Runs on the bridge thread and returns the value to JavaScript synchronously.
        return CommonUtils.getDeviceId(activity);
    }

    private void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                "tel:" + phoneNum));
        activity.startActivity(intent);
    }

    /**
     * Dials at once when CALL_PHONE is granted or when the system says a rationale should be
     * shown; otherwise it shows a toast and requests the permission with request code 1001,
     * leaving the outcome to the activity's permission-result callback.
     */
    private void requestPermiss(String phoneNum) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CALL_PHONE)) {
                callPhone(phoneNum);
            } else {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxsbqsd"));
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1001);
            }
        } else {
            // Permission has already been granted
            callPhone(phoneNum);
        }
    }
}
