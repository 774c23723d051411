/*
 * A process-wide holder for the activity, listeners, callbacks, pay info and role info that other
 * classes set and the event receiver reads back later. Each getter returns whatever was last set,
 * or null if nothing was. So a value must be stored before a broadcast handler needs it.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.app.Activity;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IUserListener;

public class S602Helper {
	
	/**
	 * Read by the pay success handler, which queries the order it describes.
	 */
	private S6PayInfo s6PayInfo;
	private static S602Helper instance;
	private Activity activity;
	private IUserListener listener;
	private String channel;
	private S6RoleInfo roleInfo;
	private IInitCallback iInitCallback;
	private IExitCallback iExitCallback;

	/**
	 * The first call creates the instance, and every later call returns it, so all setters and
	 * getters share one set of fields.
	 */
	public static S602Helper getInstance(){
		if (instance == null) instance = new S602Helper();
		return instance;
	}

	public IInitCallback getiInitCallback() {
		return iInitCallback;
	}

	public void setiInitCallback(IInitCallback iInitCallback) {
		this.iInitCallback = iInitCallback;
	}

	public IExitCallback getiExitCallback() {
		return iExitCallback;
	}

	public void setiExitCallback(IExitCallback iExitCallback) {
		this.iExitCallback = iExitCallback;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public IUserListener getListener() {
		return listener;
	}

	public void setListener(IUserListener loginListener) {
		this.listener = loginListener;
	}

	public S6PayInfo getS6PayInfo() {
		return s6PayInfo;
	}

	public void setS6PayInfo(S6PayInfo s6PayInfo) {
		this.s6PayInfo = s6PayInfo;
	}

	public S6RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(S6RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
