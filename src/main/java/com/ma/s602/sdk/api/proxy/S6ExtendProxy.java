/*
 * Answers each extended feature request by showing a long toast on the given activity that names
 * the request. Nothing else happens and no result goes back to the caller.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.widget.Toast;

import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExtend;

/**
 * 实现扩展功能接口
 *
 */
public class S6ExtendProxy implements IExtend {
    @Override
    public void enterBBS(Activity activity) {
        // Unlike the other methods, this toast shows the method name itself as its text.
        Toast.makeText(activity, "enterBBS", Toast.LENGTH_LONG).show();
    }

    @Override
    public void enterUserCenter(Activity activity) {
        Toast.makeText(activity, "调用了个人中心接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void openKeFu(Activity activity) {
        Toast.makeText(activity, "调用了客服接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void openRealNameVerCertified(Activity activity) {
        Toast.makeText(activity, "调用了实名认证接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void shareApp(Activity activity) {
        Toast.makeText(activity, "调用了分享接口", Toast.LENGTH_LONG).show();
    }

    @Override
    public void submitRoleInfo(Activity activity, S6RoleInfo roleInfo) {
        // The roleInfo argument is not read. Only the activity is used, as the toast's context.
        Toast.makeText(activity, "调用了角色信息上传接口", Toast.LENGTH_LONG).show();
    }

}
