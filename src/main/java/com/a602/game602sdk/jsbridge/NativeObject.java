/*
 * Dispatches a menu action by name: the constructor finds the no-argument method declared on this
 * class whose name exactly equals the menu item and invokes it immediately. No match, or any
 * exception while invoking, shows a toast and prints the stack trace.
 */
package com.a602.game602sdk.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToastUtils;

import java.lang.reflect.Method;

/**
 * 简述：原生UI界面回调接口，按菜单项名称反射调用同名方法
 */

public class NativeObject {

    private Context context;
    private String menuItemEntity;

    public NativeObject(Context mcontext, String menuItem) {
        context = mcontext;
        this.menuItemEntity = menuItem;
        Log.e(NativeObject.class.getSimpleName(), "menuItem:" + menuItem);
        Method method;
        try {
            method = this.getClass().getDeclaredMethod(menuItem);
            method.invoke(this);
        } catch (Exception e) {
            ToastUtils.showText(CommonUtils.getStringId(mcontext,"zwkf"));
            e.printStackTrace();
        }
    }

    /**
     * Casts the context to Activity; any other context fails, and the constructor's catch shows
     * the toast.
     */
    public void closeView() {
        ((Activity) context).finish();
    }

    public void accountSecurity() {

    }

    public void userCenter() {

    }

    public void customerService() {

    }
    public void setting() {
        }
}
