package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.common.S6PayInfo;

/**
 * 代理支付接口
 */
public interface IPay {
	/**
	 * 充值方法
	 * @param activity
	 * 				游戏界面上下文
	 * @param payInfo
	 * 				订单信息
	 */
	public void onPay(Activity activity, S6PayInfo payInfo);
}
