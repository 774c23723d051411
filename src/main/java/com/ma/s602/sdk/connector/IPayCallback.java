package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.PayResult;

/**
 * 下单后的支付结果回调
 */
public interface IPayCallback {
	/**
	 * 返回支付结果
	 * 
	 * @param mS6OrderPayResult 
	 * 				支付结果
	 */
	public void onFinished(PayResult mS6OrderPayResult);

}
