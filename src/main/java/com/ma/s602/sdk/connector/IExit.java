/*
 * Exit proxy: given the activity, it reports the outcome through IExitCallback.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;

/**
 * 代理退出接口
 *
 */
public interface IExit {
    public void onExit(Activity activity, IExitCallback exitCallback);
}
