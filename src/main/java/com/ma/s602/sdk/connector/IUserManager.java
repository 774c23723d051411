package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.entiy.S6User;

/**
 * 用户管理
 *
 */
public interface IUserManager {

    /**
     * l receives the login and logout outcomes through onLogin and onLogout. The activity is
     * passed alongside it.
     */
    public void setUserListener(Activity activity, IUserListener l);

    /**
     * 用户登录
     * @param activity
     *         游戏界面上下文
     */
    public void onLogin(Activity activity);

    public void onLogout(Activity activity);

    /**
     * 切换账号登录
     */
    public void swichLogin(Activity activity);

    /**
     * 更新用户信息
     * @param activity
     * @param user
     *          用户信息
     */
    public void updateUser(Activity activity, S6User user);

}
