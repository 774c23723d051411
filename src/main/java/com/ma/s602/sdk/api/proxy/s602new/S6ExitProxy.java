/*
 * onExit stores the caller's exit callback in S602Helper before calling Game602Sdk.exit(), so the
 * callback is already registered when the SDK begins exiting. onExitSdk does nothing.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;

import com.a602.game602sdk.Game602Sdk;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;

public class S6ExitProxy implements IExit, IExitSdk {
    @Override
    public void onExit(Activity act, IExitCallback iExitCallback) {
        S602Helper.getInstance().setiExitCallback(iExitCallback);
        Game602Sdk.getIntence().exit();
    }

    @Override
    public void onExitSdk() {

    }
}
