package com.ma.s602.sdk.entiy;

/**
 * SDK状态码
 * 
 */
public class S6StatusCode {
	/**
	 * 登录成功
	 */
	public static final int SDK_602_LOGIN_SUCCESS = 0;
	/**
	 * 登录失败
	 */
	public static final int SDK_602_LOGIN_FAIL = 1;
	/**
	 * 登录取消
	 */
	public static final int SDK_602_LOGIN_CANCEL = 2;
	/**
	 * 初始化失败
	 */
	public static final int SDK_602_INIT_FAIL = 3;
	/**
	 * 初始化成功
	 */
	public static final int SDK_602_INIT_SUCCESS = 4;
	/**
	 * 支付成功
	 */
	public static final int SDK_602_PAY_SUCCESS = 5;
	/**
	 * 支付失败
	 */
	public static final int SDK_602_PAY_FAIL = 6;
	/**
	 * 支付取消
	 */
	public static final int SDK_602_PAY_CANCEL = 7;
	/**
	 * 退出成功
	 */
	public static final int SDK_602_EXIT_SUCCESS = 8;
	/**
	 * 退出取消
	 */
	public static final int SDK_602_EXIT_CANCEL = 9;
	/**
	 * 注销成功
	 */
	public static final int SDK_602_LOGOUT_SUCCESS = 16;
	/**
	 * 注销失败
	 */
	public static final int SDK_602_LOGOUT_FAIL = 17;

}
