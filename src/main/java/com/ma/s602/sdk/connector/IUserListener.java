/*
 * Login and logout listener; each event carries an int code.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.S6User;

/**
 * 登陆监听
 *
 */
public interface IUserListener {

    void onLogin(int code, S6User user);

    void onLogout(int code, String message);

}
