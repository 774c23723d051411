/*
 * Turns a broadcast into a call on one of fourteen abstract callbacks that a game subclass
 * implements, covering SDK init, login, logout, exit, payment, account switching and role-info
 * upload. The integer extra "action" picks the callback by equality against CommonUtils constants;
 * at most one callback runs per broadcast, and a value matching no constant is ignored.
 */
package com.a602.game602sdk.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.a602.game602sdk.utils.CommonUtils;

/**
 * 简述：广播接收器供大家继承使用
 */
public abstract class Game602BrocastReceiver extends BroadcastReceiver {

    /**
     * Each callback runs synchronously inside onReceive, so its work happens before this broadcast
     * is finished.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra reads as 0, so it triggers a callback only if one of the
        // constants equals 0.
        int action = intent.getIntExtra("action", 0);
        // Logs every received code under the tag "string", whether or not it matches a constant.
        Log.e("string","action="+ action );
        // Constants are tested in this order and the chain stops at the first equal one, so if two
        // constants shared a value only the earlier callback would fire.
        if (action == CommonUtils.INIT_SDK_SUCSESS) {
            // 初始化成功
            initSdkSucess();
        } else if (action == CommonUtils.INIT_SDK_FIAL) {
            // 初始化失败
            initSdkFial();
        } else if (action == CommonUtils.LOGIN_SUCSESS) {
            // 登录成功
            loginSucess();
        } else if (action == CommonUtils.LOGIN_FIAL) {
            // 登录失败
            loginFial();
        } else if (action == CommonUtils.LOGIN_OUT_SUCSESS) {
            // 登出成功
            loginOutSucess();
        } else if (action == CommonUtils.LOGIN_OUT_FIAL) {
            // 登出失败
            loginOutFial();
        } else if (action == CommonUtils.EXIT_SUCSESS) {
            // 退出成功
            exitSucess();
        } else if (action == CommonUtils.EXIT_CANCEL) {
            // 退出取消
            exitCancel();
        } else if (action == CommonUtils.EXIT_FIAL) {
            // 退出失败
            exitFial();
        } else if (action == CommonUtils.PAY_SUCSESS) {
            // 支付成功
            paySucess();
        } else if (action == CommonUtils.PAY_FIAL) {
            // 支付失败
            payFial();
        } else if (action == CommonUtils.PAY_CANCEL) {
            // 支付取消
            payCancel();
        } else if (action == CommonUtils.SWICH_LOGIN) {
            // 使用游戏内切换账号来登录
            swichLogin();
        } else if (action == CommonUtils.UP_ROLE_INFOR) {
            //上传角色信息
            upRoleInfor();
        }
    }

    /**
     * 初始化成功方法回调
     */
    protected abstract void initSdkSucess();

    /**
     * 初始化失败方法回调
     */
    protected abstract void initSdkFial();

    /**
     * 登录成功方法回调
     */
    protected abstract void loginSucess();

    /**
     * 登录失败方法回调
     */
    protected abstract void loginFial();

    /**
     * 登出成功方法回调
     */
    protected abstract void loginOutSucess();

    /**
     * 登出失败方法回调
     */
    protected abstract void loginOutFial();

    /**
     * 退出成功方法回调
     */
    protected abstract void exitSucess();

    /**
     * 退出取消方法回调
     */
    protected abstract void exitCancel();

    /**
     * 退出失败方法回调
     */
    protected abstract void exitFial();

    /**
     * 支付成功方法回调
     */
    protected abstract void paySucess();

    /**
     * 支付失败方法回调
     */
    protected abstract void payFial();

    /**
     * 支付取消回调
     */
    protected abstract void payCancel();

    /**
     * 通知游戏，使用切换账号来登录
     */
    protected abstract void swichLogin();

    /**
     * 通知游戏，上传角色信息
     */
    protected abstract void upRoleInfor();

}
