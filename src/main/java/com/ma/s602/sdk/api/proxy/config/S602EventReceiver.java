/*
 * Turns events delivered to the base broadcast receiver into callbacks on objects held by the
 * S602Helper singleton. Init results go to the stored IInitCallback. Login, logout and account
 * switch go to the stored IUserListener, and exit outcomes go to the stored IExitCallback. Pay
 * success triggers an order query. Each handler reads its target from S602Helper when the event
 * arrives. The hooks for role info, logout failure, exit failure, pay failure and pay cancel have
 * empty bodies.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.brodcast.Game602BrocastReceiver;
import com.ma.s602.sdk.api.proxy.s602new.S6UserManagerProxy;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.data.S6Statistic;
import com.ma.s602.sdk.entiy.S6StatusCode;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;
import java.util.Map;

public class S602EventReceiver extends Game602BrocastReceiver {

    @Override
    protected void initSdkSucess() {
        // This must have been set through S602Helper.setiInitCallback before the broadcast
        // arrives, because it is called without a null check.
        IInitCallback initCallback = S602Helper.getInstance().getiInitCallback();
        S6Result result = new S6Result();
        result.setCode(S6StatusCode.SDK_602_INIT_SUCCESS);
        result.setData("初始化成功");
        result.setExtra("Init");
        // Only the success path records statistics; the failure path below skips this call.
        S6Statistic.getInstance().initSuccess();
        Log.e("@s602@", "初始化成功: ");
        initCallback.onFinished(result);
    }

    @Override
    protected void initSdkFial() {
        IInitCallback initCallback = S602Helper.getInstance().getiInitCallback();
        S6Result result = new S6Result();
        result.setCode(S6StatusCode.SDK_602_INIT_FAIL);
        result.setData("初始化失败");
        result.setExtra("Init");
        initCallback.onFinished(result);
    }

    @Override
    protected void loginSucess() {

        UserInfor userInfor = Game602Sdk.getIntence().getUserInfor();
        Log.e("string", "userInfor=" + userInfor);
        // A null user info reports login failure with no user. Otherwise its token and user id
        // fill a new S6User, and the token is also sent under the session_token key.
        if (userInfor != null) {
            S6User user = new S6User();
            user.setToken(userInfor.getSession_token());
            user.setUserId(userInfor.getUser_id());

            Map<String, Object> yitiantongUser = new HashMap<String, Object>();
            yitiantongUser.put("session_token", userInfor.getSession_token());
            try {

                S6Utils.getInstance().authUserToken(S602Helper.getInstance().getActivity(), yitiantongUser, user, S602Helper.getInstance().getListener());
            } catch (Exception e) {
                // Any exception from authUserToken becomes a login failure with a null user.
                Log.e("string", "e=" + e.toString());
                S602Helper.getInstance().getListener().onLogin(S6StatusCode.SDK_602_LOGIN_FAIL, null);
                e.printStackTrace();
            }

        } else {
            S602Helper.getInstance().getListener().onLogin(S6StatusCode.SDK_602_LOGIN_FAIL, null);
        }
    }

    @Override
    protected void upRoleInfor() {
    }

    @Override
    protected void loginFial() {
        S602Helper.getInstance().getListener().onLogin(S6StatusCode.SDK_602_LOGIN_FAIL, null);
    }

    @Override
    protected void loginOutSucess() {
        S602Helper.getInstance().getListener().onLogout(S6StatusCode.SDK_602_LOGOUT_SUCCESS, "注销成功");
    }

    @Override
    protected void loginOutFial() {

    }

    @Override
    protected void swichLogin() {
        Log.e("string", "swichLogin: ");
        // Clears the static S6UserManagerProxy.isAuto flag, then reports logout success to the
        // stored listener.
        S6UserManagerProxy.isAuto = false;
        S602Helper.getInstance().getListener().onLogout(S6StatusCode.SDK_602_LOGOUT_SUCCESS, "注销成功");
    }

    @Override
    protected void exitSucess() {
        S602Helper.getInstance().getiExitCallback().onExit(true);
    }

    @Override
    protected void exitCancel() {
        S602Helper.getInstance().getiExitCallback().onExit(false);
    }

    @Override
    protected void exitFial() {

    }

    @Override
    protected void paySucess() {

        // Queries the order described by the pay info last stored in S602Helper.
        S6Utils.getInstance().queryOrder(S602Helper.getInstance().getS6PayInfo());

    }

    @Override
    protected void payFial() {

    }

    @Override
    protected void payCancel() {

    }
}
