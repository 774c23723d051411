/*
 * Implements the activity hooks of the connector. Building an instance installs a global feature
 * table in S6CheckSupport, and onCreate reports init success straight to the caller's callback
 * with no other work. Every other lifecycle and result hook has an empty body, so passing activity
 * events here has no effect.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.entiy.S6StatusCode;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.S6CheckSupport;

public class S6ActivityProxy implements IActivity {
    public S6ActivityProxy() {
        // Sets the answers S6CheckSupport gives for each feature query. Every query answers true
        // except isSupportShareAPP, which answers false. Because this runs in the constructor, the
        // table is installed again each time an instance is built.
        S6CheckSupport.setCheckSupport(new ICheckSupport() {
            @Override
            public boolean isSupportOpenRealNameVerCertified() {
                return true;
            }

            @Override
            public boolean isSupportBBS() {
                return true;
            }

            @Override
            public boolean isSupportShareAPP() {
                return false;
            }

            @Override
            public boolean isOpenKeFu() {
                return true;
            }

            @Override
            public boolean isSupportSwitchLogin() {
                return true;
            }

            @Override
            public boolean isSupportRealNameVerCertified() {
                return true;
            }

            @Override
            public boolean isSupportUserCenter() {
                return true;
            }

            @Override
            public boolean isSupportLogout() {
                return true;
            }
        });
    }

    @Override
    public void onCreate(Activity activity, IInitCallback callback) {

        // A null callback skips reporting entirely. Otherwise the result carries the init success
        // code and a fixed message, and it is delivered synchronously inside onCreate before it
        // returns.
        if (callback != null) {
            S6Result result = new S6Result();
            result.setCode(S6StatusCode.SDK_602_INIT_SUCCESS);
            result.setData("初始化成功");
            callback.onFinished(result);
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
