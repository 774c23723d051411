/*
 * Plain holder for five string fields that start null and are filled through setters. Each getter
 * returns an empty string instead of null or empty, so readers never need a null check.
 */
package com.ma.s602.sdk.entiy;

import android.text.TextUtils;

/**
 * API服务器返回的渠道信息对象
 * 
 */
public class S6ChannelInfo {
	private String channelId;// 渠道ID
	private String channelName;// 渠道名
	private String s6AppId;// S6APPID
	private String s6AppKey;// s6APPKEY
	private String sdkAppID;// 支付渠道参数

	/**
	 * TextUtils.isEmpty is true for both null and zero length, so an unset field and one set to
	 * null both read back as "", and the other four getters work the same way.
	 */
	public String getChannelId() {
		return !TextUtils.isEmpty(channelId)?channelId:"";
	}

	public String getChannelName() {
		return !TextUtils.isEmpty(channelName)?channelName:"";
	}

	public String getS6AppId() {
		return !TextUtils.isEmpty(s6AppId)?s6AppId:"";
	}

	public String getS6AppKey() {
		return  !TextUtils.isEmpty(s6AppKey)?s6AppKey:"";
	}

	public String getSdkAppID() {
		return  !TextUtils.isEmpty(sdkAppID)?sdkAppID:"";
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setS6AppId(String s6AppId) {
		this.s6AppId = s6AppId;
	}

	public void setS6AppKey(String s6AppKey) {
		this.s6AppKey = s6AppKey;
	}

	public void setSdkAppID(String sdkAppID) {
		this.sdkAppID = sdkAppID;
	}

}
