package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.common.S6RoleInfo;

/**
 * 代理扩展接口
 *
 */
public interface IExtend {
	/**
	 * 社区方法
	 * @param activity
	 *     游戏界面上下文环境
	 */
	public void enterBBS(Activity activity);
	
	/**
	 * 进入个人中心
	 * @param activity
	 *     游戏界面上下文环境
	 */
	public void enterUserCenter(Activity activity);

	/**
	 * 打开实名认证
	 * @param activity
	 */
	public void openRealNameVerCertified(Activity activity);

	/**
	 * 用户客服系统
	 * @param activity
	 *     游戏界面上下文环境
	 */
	public void openKeFu(Activity activity);

	/**
	 * 分享
	 * @param activity
	 *     游戏界面上下文环境
	 */
	public void shareApp(Activity activity);

	/**
	 * 
	 * Submit role information. 提交角色信息。
	 * 
	 * @param activity
	 * @param roleInfo
	 */
	public void submitRoleInfo(Activity activity, S6RoleInfo roleInfo);
}
