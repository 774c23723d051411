package com.ma.s602.sdk.connector;

/**
 * SDK退出回调
 * 
 */
public interface IExitSdk {

	/**
	 * 
	 * callback the method after exit complete. 退出完成回调方法。
	 * 
	 */
	public void onExitSdk();
}
