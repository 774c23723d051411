/*
 * Forwards login and logout to Game602Sdk and stores the activity and the user listener in
 * S602Helper. The static isAuto flag starts true and is passed to login(). onLogout and swichLogin
 * both set it false before calling loginOut(), and no code here sets it back to true, so later
 * logins in the process pass false. updateUser does nothing.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6User;

public class S6UserManagerProxy implements IUserManager {
    /**
     * Static, so it is shared by all instances and lasts for the life of the process.
     */
    public static boolean isAuto = true;

    @Override
    public void onLogin(Activity act) {
        Log.e("@s602@", "onLogin: ");
        // Stored before login so S602Helper already has the activity when login starts.
        S602Helper.getInstance().setActivity(act);
        Game602Sdk.getIntence().login(isAuto);
    }

    @Override
    public void updateUser(Activity act, S6User user) {

    }

    @Override
    public void onLogout(Activity act) {
        Log.e("string", "onLogout: ");
        isAuto = false;
        Game602Sdk.getIntence().loginOut();
    }

    @Override
    public void swichLogin(Activity act) {
        Log.e("string", "swichLogin: ");
        isAuto = false;
        Game602Sdk.getIntence().loginOut();
    }

    @Override
    public void setUserListener(Activity act, IUserListener iUserListener) {
        // Replaces any listener stored earlier.
        S602Helper.getInstance().setListener(iUserListener);
    }


}
