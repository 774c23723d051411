/*
 * Endpoint URLs, each made by adding a path to one shared base address, plus two pay-type codes,
 * all compile-time constants.
 */
package com.ma.s602.sdk.entiy;

/**
 * 描述 sdk 接口
 * 
 * 
 */
public class S6NetUrl {

	private static final String BASE_URL = "https://sdk-api.example";
	// 授权登录
	public static final String AUTH_LOGIN = BASE_URL + "/checkUid";
	// 创建订单
	public static final String CREATE_ORDER = BASE_URL + "/createOrder";
	// 查询订单
	public static final String QUERY_ORDER = BASE_URL + "/queryOrder";

	// 剪切板支付接口
	public static final String CUT_PAY = BASE_URL + "/paycenter";

	/**
	 * Pay-type codes are held as strings, not ints.
	 */
	public static final String PAYTYPE_WX = "1002";
	public static final String PAYTYPE_ALI = "1003";
}
