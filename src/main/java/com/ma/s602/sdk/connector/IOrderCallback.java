/*
 * Reports an int result code together with the S6PayInfo of that order.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6PayInfo;

/**
 * 游戏侧订单回调
 *
 */
public interface IOrderCallback {
	void onResult(int result, S6PayInfo payInfo);
}
