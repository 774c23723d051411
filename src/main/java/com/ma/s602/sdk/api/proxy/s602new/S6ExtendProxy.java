/*
 * submitRoleInfo logs the role's id, name and level, then stores the whole S6RoleInfo in
 * S602Helper. S6PayProxy.onPay later reads it from there and refuses to create orders while it is
 * absent. openRealNameVerCertified forwards to Game602Sdk. The user center, BBS, openKeFu and
 * sharing methods are empty, which matches the capability table in S6ActivityProxy that reports
 * them unsupported.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExtend;

public class S6ExtendProxy implements IExtend {
    @Override
    public void submitRoleInfo(Activity act, S6RoleInfo roleInfo) {
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        String roleLevel = roleInfo.getRoleLevel();
        Log.e("string", "roleId: " + roleId);
        Log.e("string", "roleName: " + roleName);
        Log.e("string", "roleLevel: " + roleLevel);
        // Replaces any role stored earlier, so orders use the role submitted most recently.
        S602Helper.getInstance().setRoleInfo(roleInfo);
    }

    @Override
    public void enterUserCenter(Activity act) {
        
    }

    @Override
    public void enterBBS(Activity act) {

    }

    @Override
    public void openKeFu(Activity act) {

    }

    @Override
    public void openRealNameVerCertified(Activity act) {
        // Ignores act and makes a single SDK call.
        Game602Sdk.getIntence().callRealNameVertify();
    }

    @Override
    public void shareApp(Activity act) {

    }

}
