/*
 * Shows an exit dialog with the app icon and two buttons, each reporting a different exit path to
 * the caller's IExitCallback.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.utils.S6Utils;

/**
 * 实现退出接口
 *
 */
public class S6ExitProxy implements IExit{


    @Override
    public void onExit(Activity activity, final IExitCallback callback) {
        Drawable iconDrawable = S6Utils.getAppIcon(activity);
        AlertDialog.Builder exliteDialog = new AlertDialog.Builder(activity);
        // 设置Dialog显示的内容
        exliteDialog.setIcon(iconDrawable);
        exliteDialog.setTitle("退出游戏模拟");

        // 设置Dialog的按钮
        exliteDialog.setPositiveButton("SDK自带退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNoExiterProvide(new IExitSdk() {
                    @Override
                    public void onExitSdk() {
                        System.out.println("*****************************************************");
                    }
                });
            }
        });

        // The negative button reports onExit(true). Dismissing the dialog without a button, for
        // example with Back, calls neither listener, so the callback hears nothing.
        exliteDialog.setNegativeButton("游戏退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onExit(true);
            }
        });
        // 显示该Dialog
        exliteDialog.show();
    }

}
