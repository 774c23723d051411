/*
 * Static builders for the SDK's dialogs. They cover a loading spinner the caller must dismiss, a
 * notice whose dismissal marks the notice shown and displays the floating view, and an exit
 * confirmation that reports EXIT_SUCSESS or EXIT_CANCEL through Game602Sdk.setAction. The last is
 * a borderless dialog hosting a caller-built float-menu view, and each builder shows its dialog
 * before returning.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.a602.game602sdk.Game602Sdk;

import java.util.Map;

public class DialogUtils {

    /**
     * 网络请求中的加载框
     */
    public static Dialog showLoading(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Outside taps do not close it, but the back key still does, because setCancelable is left
        // unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 游戏公告，关闭后显示悬浮球
     */
    public static void showNotice(Activity activity, String notice) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("公告")
                .setMessage(notice)
                .setPositiveButton("我知道了", null)
                .create();
        // Runs on any dismissal, whether by the button, the back key or an outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Game602Sdk.getIntence().setShowNotice(true);
                Game602Sdk.getIntence().showFloatView();
            }
        });
        dialog.show();
    }

    /**
     * 退出确认
     */
    public static void showExit(Activity activity, Map<Object, Object> map) {
        Object msg = map.get("msg");
        // A null or empty msg falls back to the default question, and any other object is shown
        // through toString.
        String text = msg == null || TextUtils.isEmpty(msg.toString()) ? "确定要退出游戏吗？" : msg.toString();
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Game602Sdk.getIntence().setAction(CommonUtils.EXIT_SUCSESS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Game602Sdk.getIntence().setAction(CommonUtils.EXIT_CANCEL);
                    }
                })
                .show();
    }

    /**
     * 悬浮菜单
     */
    public static Dialog showMassage(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The transparent window background lets the supplied view's own shape show without the
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }
}
