package com.ma.s602.sdk.connector;

/**
 * 代理退出回调接口
 *
 */
public interface IExitCallback {
	/**
	 * 
	 * @param hasExit 退出结果
	 * 
	 */
	public void onExit(boolean hasExit);

	/**
	 * 
	 * The third party exit method; the parameter is the SDK exit callback
	 *            for the game to exit
	 * 第三方退出方法，参数为SDK提供给游戏的退出回调
	 */
	public void onNoExiterProvide(IExitSdk iExitSdk);
}
